package com.evdeza.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the gift centre: each gift, with the player's gift code when already received.
 */
public class GiftList implements Serializable {
	private static final long serialVersionUID = 1L;

	private int page;
	private int total;
	/**
	 * Null unless the reply filled it. page and total have no getters, so only this list is read.
	 */
	private List<Gift> gifts;

	public List<Gift> getGifts() {
		return gifts;
	}

	public static class Gift implements Serializable {
		private static final long serialVersionUID = 1L;

		private String GiftId;
		private String GiftName;
		//已领取的礼包码，未领取为空
		private String giftcode;

		public String getGiftId() {
			return GiftId;
		}

		public String getGiftcode() {
			return giftcode;
		}
	}
}
