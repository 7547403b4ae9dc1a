package com.yu.wktflipcourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

/**
 * Compound view that pairs an image button with a number label, both inflated from one layout.
 * Callers set the shown number, choose one of three indicator images by state and may keep an
 * arbitrary integer flag on it.
 */
public class MyImageBtn extends LinearLayout {
    private int mItemState;
    private TextView mTextView;
    private ImageButton mImageBnt;
    /**
     * Kept only for callers; nothing in this class reads it.
     */
    private int mFlag;

    public MyImageBtn(Context context){
        super(context);
        setup(context);
    }

    public MyImageBtn(Context context, AttributeSet attrs){
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the layout and match it with this component
        View v = inflater.inflate(R.layout.image_text, this);

        mImageBnt = v.findViewById(R.id.imageBnt1);
        mTextView =  v.findViewById(R.id.textView1);
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    public void setNum(int num){
        // Joining with an empty string gives the plain decimal text, so 7 shows as "7" and -3 as
        // "-3".
        mTextView.setText(""+num);
    }

    public ImageButton getImageButton(){
        return mImageBnt;
    }

    public void setItemState(int state){
        mItemState = state;
        // States 0, 1 and 2 each choose one indicator drawable. Any other value is stored but
        // leaves the current image unchanged.
        switch (mItemState){
            case 0:
                mImageBnt.setImageResource(R.drawable.page_indicator_h);
                break;
            case 1:
                mImageBnt.setImageResource(R.drawable.page_indicator_s);
                break;
            case 2:
                mImageBnt.setImageResource(R.drawable.page_indicator_a);
                break;

        }
    }
}
