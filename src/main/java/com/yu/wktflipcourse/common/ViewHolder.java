/*
 * Holds references to one row's text view and image button.
 */
package com.yu.wktflipcourse.common;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHolder {
    public TextView mTv;
    public ImageButton mBtn;


}
