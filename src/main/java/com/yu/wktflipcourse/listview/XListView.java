/*
 * A ListView that lets the user drag a header down to start a refresh and drag a footer up, or tap
 * it, to start a load-more, and reports both through IXListViewListener. Touch moves grow the
 * header container's height or the footer content's bottom margin. On release, passing a threshold
 * starts the operation, and a Scroller animates the size back, applied frame by frame in
 * computeScroll. Each operation runs until the caller calls stopRefresh or stopLoadMore. The view
 * registers itself as the list's scroll listener to track the row count and passes every scroll
 * callback on to the caller's listener.
 */
package com.yu.wktflipcourse.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-down refresh header and a pull-up (or tap) load-more footer.
 * The header is always the list's position 0, also while pull refresh is off, so adapter rows
 * start at position 1. Pull refresh starts enabled; load more starts disabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header and footer states: normal means not pulled far enough, ready means releasing now
	 * starts the operation, and loading means the operation is running.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Tells computeScroll which size the running Scroller animation drives; kept in mScrollBack.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	// footer pulled up by more than this many px starts loading on release
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// finger travel is divided by this, so the header follows with resistance
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Raw Y of the previous touch event. -1 means no gesture is in progress, so the next event
	 * only records its position.
	 */
	private float mLastY = -1;
	/**
	 * Its current Y is used as a header height or footer margin in pixels, not as a scroll offset.
	 */
	private Scroller mScroller;
	private int mScrollBack;
	/**
	 * The caller's listener, stored by the setOnScrollListener override and fed by onScroll and
	 * onScrollStateChanged below.
	 */
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderContainer;
	private TextView mHeaderHintText;
	private TextView mHeaderTimeText;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	private int mHeaderViewHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHintText;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Set once the footer row is added in setAdapter; the footer pull and release checks require
	 * it.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * Counts header and footer rows too, so a last visible position of mTotalItemCount - 1 means
	 * the footer row is on screen.
	 */
	private int mTotalItemCount;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super directly because the override below only stores the caller's listener and
		// never registers it.
		super.setOnScrollListener(this);

		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.popup_ui_xlistview_header, this, false);
		mHeaderContainer = (LinearLayout) headerView.findViewById(R.id.popup_ui_xlistview_header_container);
		View headerContent = headerView.findViewById(R.id.popup_ui_xlistview_header_content);
		mHeaderHintText = (TextView) headerView.findViewById(R.id.popup_ui_xlistview_header_hint);
		mHeaderTimeText = (TextView) headerView.findViewById(R.id.popup_ui_xlistview_header_time);
		mHeaderArrow = (ImageView) headerView.findViewById(R.id.popup_ui_xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) headerView.findViewById(R.id.popup_ui_xlistview_header_progress);
		// The content has a fixed height in the layout; that is the pull distance needed to refresh.
		mHeaderViewHeight = headerContent.getLayoutParams().height;
		addHeaderView(headerView);

		// The arrow turns to point up on entering ready and back on leaving it. fillAfter keeps
		// the final angle after each 180 ms turn.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(180);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(180);
		mRotateDownAnim.setFillAfter(true);

		mFooterView = inflater.inflate(R.layout.popup_ui_xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.popup_ui_xlistview_footer_content);
		mFooterHintText = (TextView) mFooterView.findViewById(R.id.popup_ui_xlistview_footer_hint);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.popup_ui_xlistview_footer_progress);
		// The footer content starts collapsed. The footer row itself is only added by setAdapter.
		showFooter(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	/**
	 * Turning it off while a refresh runs hides the header; the running refresh still ends with
	 * stopRefresh.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * Both branches clear mPullLoading, so a running load is dropped without stopLoadMore. When
	 * enabled, tapping the footer also starts a load.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			showFooter(false);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			showFooter(true);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Does nothing unless a refresh is running. It stamps the current time as HH:mm, then scrolls
	 * the header closed, since resetHeaderHeight now sees mPullRefreshing false.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTimeText.setText(getContext().getString(R.string.ui_xlistview_header_last_time)
					+ new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
			mHeaderTimeText.setVisibility(View.VISIBLE);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void startRefresh() {
		// The flag is set first so that further drags no longer switch the hint away from loading.
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks a second load, for example from tapping the footer while a load is running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	// ---- header ----

	private int getHeaderVisibleHeight() {
		// The container's height is the visible part; the content inside keeps its fixed height.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamps negative values, so pushing up past the top leaves the header fully closed.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Move events repeat the same state, and returning early keeps the arrow animation from
		// restarting on each one.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderArrow.clearAnimation();
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHintText.setText(R.string.ui_xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHeaderArrow.clearAnimation();
				mHeaderArrow.startAnimation(mRotateUpAnim);
				mHeaderHintText.setText(R.string.ui_xlistview_header_hint_ready);
			} else {
				if (mHeaderState == STATE_READY) {
					mHeaderArrow.startAnimation(mRotateDownAnim);
				} else {
					mHeaderArrow.clearAnimation();
				}
				mHeaderHintText.setText(R.string.ui_xlistview_header_hint_normal);
			}
		}
		mHeaderState = state;
	}

	private void updateHeaderHeight(float delta) {
		// With OFFSET_RADIO 1.8, an 18 px finger move arrives as delta 10, so a 30 px header grows
		// to 40 px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		// While refreshing, the hint keeps saying "loading".
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (getHeaderVisibleHeight() > mHeaderViewHeight) {
				setHeaderState(STATE_READY);
			} else {
				setHeaderState(STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the header row while it grows.
		setSelection(0);
	}

	/**
	 * Scrolls the header back: fully closed, or to its full height while a refresh runs.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			if (!mPullRefreshing) {
				setHeaderState(STATE_NORMAL);
			}
			return;
		}
		// Pulled less than the full height during a refresh: leave it where it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		// Example with a 60 px header: while refreshing, a header at 100 px scrolls by -40 to 60;
		// otherwise it scrolls from 100 to 0.
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		if (!mPullRefreshing) {
			setHeaderState(STATE_NORMAL);
		}
		mScrollBack = SCROLL_BACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	// ---- footer ----

	private void showFooter(boolean show) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Clearing the bottom margin also drops any pull that was left over.
		lp.height = show ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
		lp.bottomMargin = 0;
		mFooterContent.setLayoutParams(lp);
		mFooterContent.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterHintText.setVisibility(View.INVISIBLE);
			mFooterProgress.setVisibility(View.VISIBLE);
		} else {
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterHintText.setVisibility(View.VISIBLE);
			mFooterHintText.setText(state == STATE_READY ? R.string.ui_xlistview_footer_hint_ready
					: R.string.ui_xlistview_footer_hint_normal);
		}
	}

	private void updateFooterHeight(float delta) {
		// Example: a 40 px margin plus delta 15 gives 55, above 50, so the footer shows ready.
		int height = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// The state is chosen from the unclamped sum; the margin is clamped only when it is
			// stored.
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			// Animates the margin from its current value to zero; computeScroll applies each step.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	// ---- touch and scroll ----

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose first event seen here is not ACTION_DOWN, so the first move gives
		// a delta of zero.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive deltaY means the finger moved down since the last event.
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header takes priority. Once it is partly open, upward moves shrink it
				// instead of scrolling the list.
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (mEnablePullLoad && mIsFooterReady
						&& getLastVisiblePosition() == mTotalItemCount - 1
						&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
					// Negated so that upward finger travel grows the bottom margin.
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			default:
				// ACTION_UP / ACTION_CANCEL
				mLastY = -1;
				// The refresh starts before the reset, so resetHeaderHeight sees mPullRefreshing
				// and settles the header at its full height, not at zero.
				if (getFirstVisiblePosition() == 0) {
					if (mEnablePullRefresh && !mPullRefreshing
							&& getHeaderVisibleHeight() > mHeaderViewHeight) {
						startRefresh();
					}
					resetHeaderHeight();
				}
				if (mIsFooterReady && getLastVisiblePosition() == mTotalItemCount - 1) {
					// The margin must pass the same 50 px threshold that showed the ready hint
					// during the drag.
					if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// Every event still goes to ListView, so normal scrolling and item clicks keep working
		// during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its value is applied each frame and postInvalidate asks for the
		// next one until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			// The list itself sends this callback to this view, which only forwards it.
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for the pull-up check, which needs the row count including header and footer.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
