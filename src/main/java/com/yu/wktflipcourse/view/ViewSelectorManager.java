/*
 * Adds a row of numbered MyImageBtn indicators to a layout and keeps them in a list. Clicking one
 * puts it in state 1 and resets the others according to their flags, which are set through
 * setIsAnswer. setDefultSelect and setIsAnswer take 1-based numbers, while the click handler uses
 * 0-based list indexes.
 */
package com.yu.wktflipcourse.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class ViewSelectorManager{

	private List<MyImageBtn> mys = new ArrayList<MyImageBtn>();
	private int itemState;
	private int flag;
	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private ImageButton imageBnt;
	private LinearLayout linLayout;
	
	public ViewSelectorManager(Context mContext, int num,LinearLayout linLayout){
		// The same LayoutParams, with a 15-pixel left margin, is reused for every button.
		lp.leftMargin = 15;
		init(mContext,num,linLayout);		
	}
	
	public void init(Context mContext, int num,LinearLayout linLayout){

		for(int i = 0;i < num;i++){
			MyImageBtn myimgbnt = new MyImageBtn(mContext);
			myimgbnt.setItemState(2);
			myimgbnt.setNum(i+1);
			ImageButton imgb = myimgbnt.getImageButton();
			// the button id doubles as its index in mys
			imgb.setId(i);
			imgb.setFocusable(false);
			imgb.setOnClickListener(imgListner);
			linLayout.addView(myimgbnt,lp);

			mys.add(myimgbnt);
		}
	}
	View.OnClickListener imgListner = new View.OnClickListener() {

@Override
public void onClick(View v) {
	// Relies on init having set each button's id to its list index.
	mys.get(v.getId()).setItemState(1);
	for(int i = 0; i < mys.size();i++){
		if(i != v.getId()){
			// A flag of 0 returns the button to state 2 and a flag of 1 gives state 0; any other
			// flag leaves its state as it was.
			switch (mys.get(i).getFlag()) {
			case 0:
				mys.get(i).setItemState(2);
				break;
			case 1:
				mys.get(i).setItemState(0);
				break;
			}
		}
	}
	
}
	};

	public void setItemState(int state) {
		this.itemState = state;
		if (imageBnt == null) {
			return;
		}
		// States 0, 1 and 2 map to the h, s and a indicator drawables; other values change only
		// the stored field.
		switch (itemState) {
		case 0:
			imageBnt.setImageResource(R.drawable.page_indicator_h);
			break;
		case 1:
			imageBnt.setImageResource(R.drawable.page_indicator_s);
			break;
		case 2:
			imageBnt.setImageResource(R.drawable.page_indicator_a);
			break;
		}
	}
	/**
	 * num is 1-based, so 1 selects the first button.
	 */
	public void setDefultSelect(int num){
		mys.get(num-1).setItemState(1);
	}
	public void setIsAnswer(int num,int flag){
		mys.get(num-1).setFlag(flag);
	}
}
