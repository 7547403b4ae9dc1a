/*
 * Date picker dialog whose title follows the selected date, written as a caller-set prefix plus
 * year-month-day, both when the dialog is built and on each change.
 */
package com.yu.wktflipcourse.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

class MyDatePickerDialog extends DatePickerDialog {
	
	MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		setTitle(year, monthOfYear, dayOfMonth);
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		setTitle(year, month, day);
	}

	void setTitleHead(String title){
		mTitleHead=title;
	}
	
	private void setTitle(int y, int m, int d) {
		// The picker gives a zero-based month, so a prefix with y=2024, m=2, d=5 shows prefix then
		// "2024-3-5"; no zero padding is added.
		setTitle(mTitleHead+y + "-" + (m+1) + "-" + d);
	}
	
	private String mTitleHead;
}
