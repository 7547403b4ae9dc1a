package com.yu.wktflipcourse.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

/**
 * Spinner that opens a date picker dialog as soon as it is built and again on each click, and
 * reports the picked date as a year-month-day string. Its adapter holds one item, drawn as an
 * empty, centered, white text view. The listener is cleared after its first call, so later picks
 * still update the stored string but notify no one.
 */
public class MyOnceChoiceDateSpinner extends Spinner {

    private MySpinnerListener mListener;

    private final Context mContext;
    private TextView mTextView;

    private String mStartTime = null;
    private MyDatePickerDialog mMyDatePickerDialog;

    public interface MySpinnerListener {
        void stateChanged(String time);
    }

    public MyOnceChoiceDateSpinner(final Context context, MySpinnerListener listener) {

        super(context);
        mContext = context;
        mListener = listener;

        // In the layout editor, construction stops here, before the adapter is set and the dialog
        // is shown.
        if (isInEditMode()) {
            return;
        }

        // 設定時間 now
        Time now = new Time();
        now.setToNow();

        setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new text view is made on each call, and the field keeps only the latest one.
                mTextView = new TextView(getContext());
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(Color.WHITE);
                // The dimension is read in pixels and converted with Utils.pxTosp, because
                // setTextSize with one argument takes scaled pixels.
                int size = (int) getResources().getDimension(R.dimen._18);

                int sp = Utils.pxTosp(context, size);
                mTextView.setTextSize(sp);
                return mTextView;
            }
        });

        if (mMyDatePickerDialog != null && mMyDatePickerDialog.isShowing())
            return;
        showDialog();
    }

    @Override
    public boolean performClick() {
        // A click while the dialog is showing is consumed without opening a second dialog.
        if (mMyDatePickerDialog != null && mMyDatePickerDialog.isShowing())
            return true;

        showDialog();
        return true;
    }

    private void showDialog() {

        Time now = new Time();
        now.setToNow();

        mMyDatePickerDialog = new MyDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added. Numbers are not zero-padded.
                mStartTime = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                if ( mListener != null) {
                    mListener.stateChanged( mStartTime);
                    // Cleared so the listener hears only the first date picked during this
                    // spinner's life.
                    mListener = null;
                }
            }
        }, now.year, now.month, now.monthDay);
        // The title shows today's date with the month made one-based, the same date the picker
        // starts on.
        mMyDatePickerDialog.setTitle(String.format("截止日期:%d-%d-%d", now.year, now.month + 1, now.monthDay));
        mMyDatePickerDialog.setTitleHead(ContextUtil.getInstance().getString(R.string.end_date));
        mMyDatePickerDialog.show();

    }
}
