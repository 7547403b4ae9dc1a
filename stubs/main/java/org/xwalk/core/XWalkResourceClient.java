/*
 * Stand-in for the Crosswalk browser engine's resource client (see XWalkView): the page-load
 * callbacks a view reports to.
 */
package org.xwalk.core;

public class XWalkResourceClient {

	public XWalkResourceClient(XWalkView view) {
	}

	public void onLoadStarted(XWalkView view, String url) {
	}

	public void onLoadFinished(XWalkView view, String url) {
	}
}
