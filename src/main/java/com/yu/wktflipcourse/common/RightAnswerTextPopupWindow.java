/*
 * Builds and immediately shows a full-screen popup with answer text, centred on the window that
 * holds the activity's right-answer button. Tapping the background or the complete button
 * dismisses it.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

/**
 * 显示文本类答案
 */
public class RightAnswerTextPopupWindow{
	private PopupWindow popupwindow;
	
    /**
     * The context must be an Activity, because it is cast to one both to inflate the layout and to
     * find the anchor view.
     */
    public RightAnswerTextPopupWindow(Object context,String content) {
    	openPopupwin(context,content);
    }
    
    private void openPopupwin(Object context,String content) {
		// The first call inflates and configures the popup; later calls only show the existing
		// instance again.
		if (popupwindow == null) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from((Activity) context)
					.inflate(R.layout.wrongview_right_answer_text,null, true);
			layout.setOnClickListener(clickListener);
			TextView contentTxt = (TextView) layout.findViewById(R.id.content_txt);
			
			Button cancelBnt = (Button) layout.findViewById(R.id.complete);
			cancelBnt.setOnClickListener(clickListener);
			
			popupwindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// A background drawable is set so that outside touches can dismiss the popup.
			popupwindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗口外边窗口消失
			popupwindow.setOutsideTouchable(true);
			// 以答案按钮所在窗口居中显示popupWindow
			popupwindow.showAtLocation(((Activity) context)
					.<View>findViewById(R.id.right_answer_bnt), Gravity.CENTER, 0, 0);
			// The text is set after showing, so update() is called to refresh the layout.
			contentTxt.setText(content);
			popupwindow.update();
		} else {
			// 以答案按钮所在窗口居中显示popupWindow
			popupwindow.showAtLocation(((Activity) context)
					.<View>findViewById(R.id.right_answer_bnt), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * The background and the button share this listener; the isShowing check keeps extra taps
	 * harmless.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
		}
	};

}
