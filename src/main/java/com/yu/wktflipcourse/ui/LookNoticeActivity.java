/*
 * Shows the notices for the class and subject given in the starting intent, fetched in pages of 20
 * through the shared background worker. getNoticeList sends a Commond with the current page index
 * to StartThread.sMakeWork. Its listener appends each successful page to mAllNoticeList, advances
 * mPageIndex and hands the accumulated list to the adapter. Refresh restarts from page 1 with a
 * new list. Load-more fetches another page only when the adapter's count is a multiple of 20.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.bean.NoticeParamsViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class LookNoticeActivity extends AbsSubActivity implements
		XListView.IXListViewListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_notify_view);

		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		mNoticeListView = (XListView) findViewById(R.id.notice_list);
		mNoticeListView.setPullLoadEnable(true);
		mNoticeListView.setXListViewListener(this);
		mNoticeAdapter = new LookNoticeListAdapter(this);
		mNoticeListView.setAdapter(mNoticeAdapter);

		Button btnCancel = (Button) findViewById(R.id.cancle_bnt);
		btnCancel.setOnClickListener(mCancelListener);

		mAllNoticeList = new ArrayList<NoticeListViewModel>();
		mHandler = new Handler();
		getIntentData();
	}

	private void getIntentData() {
		Intent it = this.getIntent();
		// Missing extras default to 0.
		mClassId = it.getIntExtra("classId", 0);
		mSubjectId = it.getIntExtra("subjectId", 0);
		getNoticeList();

	}

	private final View.OnClickListener mCancelListener = new View.OnClickListener() {

		public void onClick(View v) {
			goback();
		}
	};

	private void getNoticeList() {
		Utils.showProgressBar(mProgressBarCenter, true);
		NoticeParamsViewModel model = new NoticeParamsViewModel(
				0, mSubjectId,
				mClassId, null, false, mPageIndex, mPageSize, null);
		Commond commond = new Commond(LOAD_NOTICE_LIST, model, LOAD_NOTICE_LIST);
		commond.setListener(new MakeWork.Listener() {
			public void onStateChange(Commond message) {
				Utils.showProgressBar(mProgressBarCenter, false);
				String result = message.getReturnType();
				// The return type is compared case-insensitively. On any other result, the message
				// object is shown as a toast text.
				if (result.equalsIgnoreCase("Success")) {
					doNoticeListReturn(message);
					// The page index advances only on success, so a failed page is requested again
					// on the next call.
					mPageIndex++;
				} else {
					String info = (String) message.getObject();
					ErrorToast.showToast(LookNoticeActivity.this, info);
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private void doNoticeListReturn(Commond message) {
		PageList pageList = (PageList) message.getObject();
		List<NoticeListViewModel> list = pageList.Items;
		int size = list.size();
		// An empty page only shows a toast; the list, the adapter and the pull-to-load state are
		// left unchanged.
		if (size == 0) {
			ErrorToast.showToast(LookNoticeActivity.this, "暂无通知！");
		} else {
			for (int i = 0; i < size; i++) {
				mAllNoticeList.add(list.get(i));
			}

			// This compares the accumulated total, not the page just received. For example, a
			// first page of 12 turns pull-to-load off, while a total of 40 keeps it on.
			if (mAllNoticeList.size() < mPageSize) {
				mNoticeListView.setPullLoadEnable(false);
			} else {
				mNoticeListView.setPullLoadEnable(true);
			}

			// The adapter receives the same list object that later pages are appended to.
			mNoticeAdapter.updateNoticeList(mAllNoticeList);
			mNoticeAdapter.notifyDataSetChanged();
		}
	}

	private void onLoad() {
		mNoticeListView.stopRefresh();
		mNoticeListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPageIndex = 1;
				// A fresh list keeps old notices out of the reload. The adapter keeps showing its
				// previous list until updateNoticeList is called again.
				mAllNoticeList = new ArrayList<NoticeListViewModel>();
				getNoticeList();
				// The list indicators stop right after the request is sent, while the centre
				// progress bar stays up until the result arrives.
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// remind ranges from 0 to 19, so only a count that is not a multiple of the page
				// size stops paging. For example, 25 gives 5 and shows the toast, while 40 or 0
				// gives 0 and fetches another page.
				int remind = mNoticeAdapter.mCount % mPageSize;
				int flag = remind > 0 && remind < mPageSize ? 1 : 2;
				if (flag == 1) {
					ErrorToast.showToast(LookNoticeActivity.this,"没有更多的内容了！");
				} else if (flag == 2) {
					getNoticeList();
				}
				onLoad();
			}
		}, 500);

	}

	/**
	 * Used for the request, for the pull-to-load check and for the modulo in onLoadMore.
	 */
	private final int mPageSize = 20;

	/**
	 * Pages are counted from 1, and onRefresh resets to 1.
	 */
	private int mPageIndex = 1;

	private int mClassId;

	private int mSubjectId;

	private XListView mNoticeListView;

	private LookNoticeListAdapter mNoticeAdapter;

	private Handler mHandler;

	private List<NoticeListViewModel> mAllNoticeList;

	private ProgressBar mProgressBarCenter;

	private final static int LOAD_NOTICE_LIST = 60;
}
