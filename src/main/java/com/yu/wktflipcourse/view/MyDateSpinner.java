/*
 * Spinner that shows one placeholder row and, through showDialog, runs a two-step date-range
 * selection: a start picker, then an end picker. Confirmed dates are kept as unpadded
 * "year-month-day" strings; the negative button on either picker clears both to null instead. When
 * a range passes the order check, or is cleared, notifyUi hands both strings to the static
 * listeners and then drops them. The spinner's own click does nothing, so showDialog is the only
 * way the pickers open.
 */
package com.yu.wktflipcourse.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

public class MyDateSpinner extends Spinner{
    /**是否取消选择了时间*/
    boolean mIsCancle=false;
    private MyDatePickerDialog tpd;
    /**时间转化成字符串的形式*/
    private String mStartTime,mEndTime;
    /**
     * Months are stored zero-based, as the picker delivers them.
     */
    private int startDay,startMonth,startYear,endDay,endMonth,endYear;
    private TextView text;
    /**控制选择几次时间*/
    private int mShowCount;
    private Context context;
    
    
    
    /**
     * Static, so every MyDateSpinner instance shares these; registering on one replaces the
     * listener for all, and notifyUi clears it after one call.
     */
    public static MySpinnerListener mListener;
    public static StudentCourseListListener mStudentCourseListListener;
    
    
    public interface MySpinnerListener{
        public void stateChanged(String mstartTime,String mendTime);
    }
    
    
    public void registerSinnerListener(MySpinnerListener listener){
        mListener=listener;
    }
    
    public void registerStudentCourseListListener(StudentCourseListListener listener){
        mStudentCourseListListener=listener;
    }
    
    public interface StudentCourseListListener{
        public void stateChanged(String mstartTime,String mendTime);
    }
    
    public MyDateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // The layout editor gets no adapter, so the one-row placeholder is only built at runtime.
        if(isInEditMode()){
            return;
        }
        Time now = new Time();
        now.setToNow();
        setAdapter(new BaseAdapter() {
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                // getDimension returns pixels, while setTextSize(float) reads sp, hence the
                // conversion.
                int px=(int) getResources().getDimension(R.dimen._18);
                int sp= Utils.pxToSp(context, px);
                text.setTextSize(sp);
                return text;
            }
            
            @Override
            public long getItemId(int position) {
                return 0;
            }
            @Override
            public Object getItem(int position) {
                return null;
            }
            @Override
            public int getCount() {
                // One row with no data; the view is just a styled, empty TextView.
                return 1;
            }
            
        });
    }

    /**
     * Unlike the attribute constructor, this one sets no adapter.
     */
    public MyDateSpinner(Context context) {
        super(context);
        this.context=context;
    }

    public void showDialog(){
    	// Stops a second start picker being stacked over an open one.
    	if (tpd != null && tpd.isShowing()) {
			return;
		}
        // Clears the previous session's times, flag and counter before the new picker is built.
        initData();
        Time now = new Time();
        now.setToNow();
        tpd = new MyDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                
                @Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// After any date is set, the placeholder is restyled with the smaller _16 text
					// size.
					defineStyle();
                    //如果取消了，就返回全部数据
					if (mIsCancle) {
						return;
					}
					mStartTime = year + "-" + (month + 1) + "-" + day;
					startDay = day;
					startMonth = month;
	                startYear = year;
	                mShowCount++;
	                if (mShowCount==1) {
	                    showSecondDialog();
                    }
				}
			}, now.year, now.month, now.monthDay);
        // The explicit title replaces the one the constructor built before any prefix was set.
        tpd.setTitle("开始时间:" + now.year + "-" + (now.month + 1) + "-" + now.monthDay);
        tpd.setTitleHead("开始时间:");

        // Clears the range and notifies at once with two nulls, skipping the end picker.
        tpd.setButton(DialogInterface.BUTTON_NEGATIVE, "全部", new DialogInterface.OnClickListener() {
        	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mIsCancle=true;
					mStartTime=null;
					mEndTime=null;
                    notifyUi();
				}
			});
        tpd.show();
    }
    
    private void initData(){
    	mShowCount=0;
    	mIsCancle=false;
    	mStartTime=null;
    	mEndTime=null;
    }
    
    /**
     * Same one-row adapter as the constructor, but with the _16 dimension instead of _18.
     */
    private void defineStyle(){
    	setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                text = new TextView(getContext());
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER);
                int px=(int) getResources().getDimension(R.dimen._16);
                int sp= Utils.pxToSp(context, px);
                text.setTextSize(sp);
                return text;
            }
            
            @Override
            public long getItemId(int position) {
                return 0;
            }
            @Override
            public Object getItem(int position) {
                return null;
            }
            @Override
            public int getCount() {
                return 1;
            }
            
        });
    }

    /**
     * Reuses tpd for the end picker, so the showDialog guard now tests this dialog.
     */
    private void showSecondDialog() {
        Time now = new Time();
        now.setToNow();
        tpd = new MyDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                defineStyle();
                mEndTime = year + "-" + (month + 1) + "-" + day;
                endDay = day;
                endMonth = month;
                endYear = year;
                // On a wrong order only a toast is shown; mEndTime keeps the rejected value,
                // listeners stay registered and no picker reopens.
                if (compareDate(startYear, startMonth, startDay, endYear, endMonth, endDay)) {
                    notifyUi();
                } else {
                    ErrorToast.showToast(context, context.getString(R.string.end_time_is_not_before_the_start_time_choose_again));
                }
            }

        }, now.year, now.month, now.monthDay);
        tpd.setTitle(context.getString(R.string.end_time) + now.year + "-" + (now.month + 1) + "-" + now.monthDay);
        tpd.setTitleHead(context.getString(R.string.end_time));

        tpd.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.str_all), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsCancle=true;
                mStartTime=null;
                mEndTime=null;
                notifyUi();
            }
        });
        tpd.show();
    }
    
    /**
     * Each listener is cleared right after its call, so a selection reaches it only once, and it
     * must be registered again before the next selection.
     */
    private void notifyUi(){
        if (mListener != null) {
            mListener.stateChanged(mStartTime, mEndTime);
            mListener=null;
        }
        if (mStudentCourseListListener != null) {
        	mStudentCourseListListener.stateChanged(mStartTime, mEndTime);
        	mStudentCourseListListener=null;
		}
    }


	/**
	 * Packs each date into a year+month+day number with two-digit month and day, then compares
	 * them as numbers. Both months stay zero-based, so the order holds. Example: start (2024, 0,
	 * 5) gives 20240005 and end (2024, 11, 31) gives 20241131, so the result is true. Equal dates
	 * also return true.
	 */
	private boolean compareDate(int StartYear, int StartMonth, int StartDay, int EndYear, int EndMonth, int EndDay){
        String month2=EndMonth<10?"0"+EndMonth:""+EndMonth;
        String day2=EndDay<10?"0"+EndDay:""+EndDay;
        String endDateStr=EndYear+month2+day2;
        String month=StartMonth<10?"0"+StartMonth:""+StartMonth;
        String day=StartDay<10?"0"+StartDay:""+StartDay;
        String startDateStr=StartYear+month+day;
        Long trueStartDate=Long.parseLong(startDateStr);
        Long trueEndDate=Long.parseLong(endDateStr);
        return trueStartDate<=trueEndDate;
	}
    
	/**Suppresses the spinner's default dropdown.*/
    @Override
    public boolean performClick() {
        // Reports the click as handled without calling super.
        return true;
    }
    
    
}
