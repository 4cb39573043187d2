package com.evdeza.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The heartbeat reply (not wrapped in Result): what the server queued for the player since the
 * last beat, and the beat interval in seconds.
 */
public class HearRate implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	/**
	 * Stays null unless the reply filled it, so check code before reading obj.
	 */
	private HeartInfo obj;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public HeartInfo getObj() {
		return obj;
	}

	public static class HeartInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * csmsg, notice and billInfo each stay null unless the reply filled them.
		 */
		private List<MsgBean> csmsg;
		private NoticeBean notice;
		private int scoreLevel;
		private BillInfo billInfo;
		private String eventInfo;
		/**
		 * Seconds between beats, as a whole number.
		 */
		private int heartRate;

		public List<MsgBean> getCsmsg() {
			return csmsg;
		}

		public NoticeBean getNotice() {
			return notice;
		}

		public int getScoreLevel() {
			return scoreLevel;
		}

		public BillInfo getBillInfo() {
			return billInfo;
		}

		public String getEventInfo() {
			return eventInfo;
		}

		public int getHeartRate() {
			return heartRate;
		}
	}
}
