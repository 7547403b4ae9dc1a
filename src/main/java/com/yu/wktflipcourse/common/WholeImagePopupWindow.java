/*
 * Shows a bitmap in a full-screen popup centered over a given view. The bitmap is drawn by a
 * MyImageView that is added to an inflated layout and sized from the screen dimensions held in
 * Utils.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yu.wktflipcourse.view.MyImageView;
import com.yu.wktflipcoursephone.R;

public class WholeImagePopupWindow {
	private PopupWindow popupWindow;
	
	public WholeImagePopupWindow(Object activity,Bitmap bitmap,View view) {
		openPopupwin(activity,bitmap,view);
	}

	private void openPopupwin(Object mactivity,Bitmap bitmap,View view) {
		Activity activity= (Activity) mactivity;
		RelativeLayout relative = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.image_popup, null, true);
		MyImageView imageView = new MyImageView(activity);
		// Called before Utils.screenWidth and Utils.screenHeigh are read on the next line to size
		// the image view.
		Utils.getFullScreen(activity);
		relative.addView(imageView, Utils.screenWidth, Utils.screenHeigh);
		popupWindow = new PopupWindow(relative, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// Has to come after the popup is created, because the image view receives this popup along
		// with the bitmap.
		imageView.setImageSource(bitmap,popupWindow);
		// Together with the non-null background set next, this lets a touch outside the content
		// dismiss the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}
}
