package com.yu.wktflipcourse.yunxin;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.wktflipcourse.ui.LoggedIn;

import java.util.ArrayList;
import java.util.List;

/** What the messaging screens' tests read off the screen. */
public abstract class Messaging extends LoggedIn {

	/** The texts of a shown list's rows (text1, and text2 when the row has it). */
	protected List<String> rows(String list) {
		List<String> texts = new ArrayList<>();
		ListView view;
		try {
			view = (ListView) mDevice.view(list);
		} catch (IllegalArgumentException notShown) {
			return texts;
		}
		ListAdapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) < 0) {
				continue; // a footer
			}
			View row = adapter.getView(i, null, view);
			TextView second = row.findViewById(android.R.id.text2);
			texts.add(((TextView) row.findViewById(android.R.id.text1)).getText()
					+ (second == null ? "" : " | " + second.getText()));
		}
		return texts;
	}

	protected View footer(String list) {
		ListView view = (ListView) mDevice.view(list);
		return view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view);
	}
}
