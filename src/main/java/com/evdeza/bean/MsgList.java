/*
 * Serializable wrapper around one list of chat messages. The getter returns the stored list
 * reference, which is null until setCsmsg is called.
 */
package com.evdeza.bean;

import java.io.Serializable;
import java.util.List;

public class MsgList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public List<MsgBean> getCsmsg() {
		return csmsg;
	}
	public void setCsmsg(List<MsgBean> csmsg) {
		this.csmsg = csmsg;
	}
	private List<MsgBean> csmsg;
}
