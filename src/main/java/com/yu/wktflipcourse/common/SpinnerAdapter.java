/*
 * Feeds a list of strings into a dropdown shown inside a PopupWindow. Each row shows one string;
 * tapping a row copies that string onto the given button and dismisses the popup.
 */
package com.yu.wktflipcourse.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    private static final int LOAD_WRONG_TITLE_LIST = 0x1c;
    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * appear after the list view refreshes.
     */
    private List<String> mSplist1 = new ArrayList<String>();
    private TextView mTitle;
    private LayoutInflater mInflater;
    private TextView mTextView;
    private Button mButton;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private XListView mListView;
    private boolean mIsPopupWindowShow;

    public SpinnerAdapter(Context context, PopupWindow p, Button b,
            List<String> spinnerList, XListView l, TextView t) {
        this.mButton = b;
        this.mSplist1 = spinnerList;
        this.mPopupWindow = p;
        this.mListView = l;
        this.mContext = context;
        this.mTitle = t;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSplist1.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are their positions, since the strings carry no id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call rather than reusing convertView.
        View view = mInflater.inflate(R.layout.popup, parent, false);

        mTextView = (TextView) view.findViewById(R.id.textview);
        mTextView.setText(mSplist1.get(position));
        mTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured per row, so each click writes that row's own string.
                mButton.setText(mSplist1.get(position));
                mPopupWindow.dismiss();
                mIsPopupWindowShow = false;
            }
        });

        return view;
    }
}
