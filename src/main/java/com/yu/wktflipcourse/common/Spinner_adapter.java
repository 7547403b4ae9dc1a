/*
 * Turns a caller's list of strings into rows of a popup list. Tapping a row writes its text onto a
 * given button and dismisses a given popup. The list, popup and button are kept by reference and
 * never copied, so later changes to the list show up through getCount and getView.
 */
package com.yu.wktflipcourse.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.WrongTitleListViewModel;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class Spinner_adapter extends BaseAdapter{
	private Context context;
	private List<String> splist1 = new ArrayList<String>();
	private Button button;
	private PopupWindow popupWindow;
	private XListView mListView;
	private static final int LoadWrongTitleList = 28;
	private boolean isPopupWindowShow;
	private LayoutInflater inflater;
	public static List<WrongTitleListViewModel> 	wrongTitleList;
	private TextView title;
	private TextView textView;

	public Spinner_adapter(Context context,PopupWindow popupWindow,Button button,List<String> titles,XListView listView,TextView title) {
		this.button = button;
		this.splist1=titles;
		this.popupWindow=popupWindow;
		this.mListView =listView;
		this.context =context;
		this.title =title;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return splist1.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so row text has to be read from the list by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and never reuses convertView, so the textView field
		// always points at the most recently built row.
		convertView = inflater.inflate(R.layout.popup,null);
		textView=(TextView) convertView.findViewById(R.id.textview);
		textView.setText(splist1.get(position));
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {//给每个item加点击事件	                            
				// Reads the list when the click happens, at the position captured when the row was
				// built.
				button.setText(splist1.get(position));
				popupWindow.dismiss();
				isPopupWindowShow=false;
			}
		});

		return convertView;
	}
}
