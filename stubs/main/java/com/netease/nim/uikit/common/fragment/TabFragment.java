/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: a fragment shown as a tab, told
 * when its tab is clicked again or scrolled to (hooks, nothing by default).
 */
package com.netease.nim.uikit.common.fragment;

public class TabFragment extends TFragment {

	public void onCurrentTabClicked() {
	}

	public void onCurrentScrolled() {
	}
}
