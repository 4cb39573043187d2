package com.evdeza.bean;

import java.io.Serializable;

/**
 * A new game package offered by the init reply: size is the package's length in bytes.
 */
public class UpdateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String text;
	/**
	 * A long, so packages of 2 GB and more fit without overflow.
	 */
	private long size;
	private boolean force;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public long getSize() {
		return size;
	}

	public boolean isForce() {
		return force;
	}

	public String getUrl() {
		return url;
	}
}
