/*
 * Stand-in for the vendor player SDK's media controller bar (see BVideoView): a bar with the
 * previous / next buttons whose listeners the app sets.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class BMediaController extends LinearLayout {

	private final Button mPre;
	private final Button mNext;

	public BMediaController(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		mPre = new Button(context);
		mPre.setText("<<");
		mNext = new Button(context);
		mNext.setText(">>");
		addView(mPre);
		addView(mNext);
	}

	public void setPreNextListener(View.OnClickListener pre, View.OnClickListener next) {
		mPre.setOnClickListener(pre);
		mPre.setVisibility(pre == null ? GONE : VISIBLE);
		mNext.setOnClickListener(next);
		mNext.setVisibility(next == null ? GONE : VISIBLE);
	}
}
