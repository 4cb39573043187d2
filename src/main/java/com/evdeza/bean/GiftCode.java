/*
 * Serializable wrapper around a single gift code string, read and written through one getter and
 * setter pair.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class GiftCode implements Serializable{
	private static final long serialVersionUID = 1L;
	private String giftcode;

	public String getGiftcode() {
		return giftcode;
	}

	public void setGiftcode(String giftcode) {
		this.giftcode = giftcode;
	}
}
