/*
 * Compound LinearLayout that inflates the test_image_view layout into itself and exposes that
 * layout's image_view child. Both constructors run setup, so getImage returns that reference once
 * construction finishes.
 */
package com.yu.wktflipcourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

public class MyTestImageView extends LinearLayout {
	private ImageView imageView;
	
	public MyTestImageView(Context context) {
		super(context);
		setup(context);
	}
	public MyTestImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	
	public void setup(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// With this view passed as root, the inflated children are attached to this layout and the
		// returned view is the root, so the lookup searches the new children.
		View view = inflater.inflate(R.layout.test_image_view, this);
		imageView = (ImageView) view.findViewById(R.id.image_view);
	}
	
	public ImageView getImage() {
		return imageView;
	}
	
	View.OnClickListener listener = null;
	
	static class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
	}
	
}
