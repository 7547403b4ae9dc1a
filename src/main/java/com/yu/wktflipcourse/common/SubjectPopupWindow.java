/*
 * Opens a drop-down under a button that lists six fixed subject names, with the popup as wide as
 * the button. The constructor fills the list first because the adapter is built from it when the
 * popup opens.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SubjectPopupWindow {
	private PopupWindow subjectPopupWindow;
	private ListView listview;
	private SpinnerAdapter spinnerAdapter;
	private List<String> list;
	
	
	public SubjectPopupWindow(Object activity,Button title) {
		getSpinnerData();
		opensubjectPopupWindow(activity,title);
	}
	
	private void opensubjectPopupWindow(Object mactivity,Button title) {
		Activity activity = (Activity) mactivity;
		if (subjectPopupWindow == null) {
			listview = new ListView(activity);
			subjectPopupWindow = new PopupWindow(listview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			// title.getWidth() returns 0 if the button has not been laid out yet, which would give
			// a zero-width popup.
			subjectPopupWindow = new PopupWindow(listview, title.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
			subjectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The adapter receives the popup and the button together with the list, and null for
			// its last two arguments.
			spinnerAdapter = new SpinnerAdapter(activity, subjectPopupWindow, title, list, null, null);
			listview.setAdapter(spinnerAdapter);
			subjectPopupWindow.showAsDropDown(title);
		} else {
			subjectPopupWindow.showAsDropDown(title);
		}
	}
	
	private void getSpinnerData() {
		list = new ArrayList<String>();
		list.add("语文");
		list.add("数学");
		list.add("英语");
		list.add("物理");
		list.add("化学");
		list.add("生物");
	}

}
