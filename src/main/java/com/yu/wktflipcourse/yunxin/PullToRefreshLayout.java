/*
 * Watches every touch in dispatchTouchEvent without consuming it. The down position is stored, and
 * on release the distance pulled, measured in dp, decides whether a refresh starts. While
 * mRefreshing is true no other refresh can start, and refreshFinish clears it and hides the
 * indicator. The indicator is added in onFinishInflate, after the XML children, so the scrollable
 * content must be the first child.
 */
package com.yu.wktflipcourse.yunxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

/**
 * 下拉刷新：内容已在顶部时向下拉过一段距离后松手，显示"正在刷新"并通知 OnRefreshListener；
 * 数据回来后由 refreshFinish 收起。
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * Measured in dp, so the threshold covers about the same physical length on any screen
     * density.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private OnRefreshListener mListener;
    private TextView mRefreshingView;
    private float mDownY;
    private boolean mRefreshing;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRefreshingView = new TextView(getContext());
        mRefreshingView.setText(R.string.refreshing);
        mRefreshingView.setGravity(Gravity.CENTER);
        mRefreshingView.setVisibility(GONE);
        // Added after inflation so that index 0 stays the XML content; as the last child it draws
        // on top, pinned to the top edge.
        addView(mRefreshingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Example: at density 3, releasing 200 px below the down point gives about 66.7 dp,
            // which passes the 60 dp threshold; 150 px gives 50 dp and does nothing.
            float pulled = (event.getY() - mDownY) / getResources().getDisplayMetrics().density;
            View content = getChildAt(0);
            // canScrollVertically(-1) is false only when the content is already at its top.
            if (!mRefreshing && pulled >= PULL_DISTANCE_DP && !content.canScrollVertically(-1) && mListener != null) {
                mRefreshing = true;
                mRefreshingView.setVisibility(VISIBLE);
                mListener.onRefresh();
            }
        }
        // The event is always passed on, so the content still scrolls and receives clicks as
        // usual.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Ends the refresh; state is SUCCEED or FAIL.
     */
    public void refreshFinish(int state) {
        // Must be called after each onRefresh, or no further refresh can start.
        mRefreshing = false;
        mRefreshingView.setVisibility(GONE);
    }
}
