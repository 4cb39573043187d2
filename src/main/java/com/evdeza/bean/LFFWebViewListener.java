/*
 * Callback the web client invokes for the close scheme in place of finishing the host Activity.
 */
package com.evdeza.bean;

public interface LFFWebViewListener {
	public void close();
}
