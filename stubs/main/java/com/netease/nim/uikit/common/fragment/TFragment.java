/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the kit's base fragment, which
 * knows the container it is put into.
 */
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class TFragment extends Fragment {

	private int containerId;

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public int getContainerId() {
		return containerId;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) getView().findViewById(id);
	}
}
