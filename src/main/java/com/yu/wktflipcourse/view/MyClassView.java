/*
 * Builds a grid of TextViews inside a caller-supplied LinearLayout, four cells to each horizontal
 * row, and fills the cells in order with the given strings. The constructor keeps the container
 * and builds the rows at once. The public checkbox listener later uses that stored container to
 * switch its height between a fixed 75 pixels when checked and wrap-content when unchecked.
 */
package com.yu.wktflipcourse.view;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyClassView {
	private LinearLayout gridlayout;
	public MyClassView(Context mContext, String []strs,LinearLayout gridlayout) {
		this.gridlayout = gridlayout;
		init(mContext,strs,gridlayout);
	}
	
	public void init(Context mContext, String []strs,LinearLayout gridlayout){
		int youyu =strs.length;
		List<TextView> list = new ArrayList<TextView>();  
		int max = 0;  
		// Row count is the ceiling of length over four: 10 strings give 2 + 1 = 3 rows and 12
		// cells, so the last two cells stay blank, while an empty array gives no rows.
		if(youyu%4 == 0){
			max = youyu/4;
		}
		if(youyu%4 != 0){ // 1, 2, 3  
			max = youyu/4 + 1;
		} 
		for (int i = 0; i < max; i++) { 
			LinearLayout ly = new LinearLayout(mContext);  
			LayoutParams lp4 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			ly.setLayoutParams(lp4);
			ly.setOrientation(LinearLayout.HORIZONTAL);  
			ly.setId(max);  
			gridlayout.addView(ly);
			for (int j = 0; j < 4; j++) {  
				TextView txt = new TextView(mContext);
				list.add(txt);
				// Each cell has a fixed size of 120 by 80 pixels.
				ly.addView(txt, 120, 80);  
	    	}  
		}  
		// The list holds 4 × max cells, which is never fewer than strs.length, so every index here
		// is in range.
		for(int y = 0;y < strs.length;y++){
			list.get(y).setText(strs[y]);
		}

		LayoutParams lp5 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
		gridlayout.setLayoutParams(lp5);
	}
	
	public CompoundButton.OnCheckedChangeListener checkBoxListener=new CompoundButton.OnCheckedChangeListener()  {           
        @Override  
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
            if(isChecked){  
            	LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, 75);
                gridlayout.setLayoutParams(lp1);            	
            }                 
            if(!isChecked){  
            	LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
                gridlayout.setLayoutParams(lp2);                 
            }                                             
        }  
    };  

}
