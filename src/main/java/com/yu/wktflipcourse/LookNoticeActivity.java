/*
 * Shows the notices for one class and subject as a paged list, asking for 20 per request and
 * appending each page to allNoticeList. getNoticeList hands a command to StartThread.makeWork, and
 * the command's listener handles the reply. pageindex moves forward only when a reply succeeds.
 * Refresh starts again from page 1 with a new list, and load more asks for the next page unless
 * the adapter count shows that the last page was short.
 */
package com.yu.wktflipcourse;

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

public class LookNoticeActivity extends AbsSubActivity implements XListView.IXListViewListener {
	private XListView noticeListView;
	private LookNoticeListAdapter noticeAdapter;
	private List<NoticeListViewModel> allNoticeList;
	private ProgressBar progressBarCenter;
	private int classId;
	private int subjectId;
	private Button cancleBnt;
	private final int pageSize = 20;
	/**
	 * One-based number of the next page to request. It advances only after a successful reply, so
	 * a failed request is retried with the same page.
	 */
	private int pageindex = 1;
	private PageList<NoticeListViewModel> noticePageList;
	private Handler mHandler;
	/**
	 * Passed both as the command code and as the third Commond argument.
	 */
	private static final int LoadNoticeList = 0x3C;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_notify_view);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		noticeListView = (XListView) findViewById(R.id.notice_list);
		noticeListView.setPullLoadEnable(true);
		noticeListView.setXListViewListener(this);
		noticeAdapter = new LookNoticeListAdapter(this);
		noticeListView.setAdapter(noticeAdapter);
		cancleBnt = (Button) findViewById(R.id.cancle_bnt);
		cancleBnt.setOnClickListener(cacleListener);
		allNoticeList = new ArrayList<NoticeListViewModel>();
		mHandler = new Handler();
		getIntentData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Missing extras default to 0 and are sent in the request unchanged.
		classId = intent.getIntExtra("classId", 0);
		subjectId = intent.getIntExtra("subjectId", 0);
		getNoticeList();
	}

	private void getNoticeList() {
		Utils.showProgressBar(progressBarCenter, true);
		NoticeParamsViewModel noticeParamsViewModel = new NoticeParamsViewModel(0, subjectId, classId, null, false, pageindex, pageSize, null);
		Commond commond = new Commond(LoadNoticeList, noticeParamsViewModel, LoadNoticeList);
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond cmd) {
				Utils.showProgressBar(progressBarCenter, false);
				// The reply type is compared without regard to case. For any other type, the
				// command's object is read as the error message string.
				if (cmd.getReturnType().equalsIgnoreCase("Success")) {
					doNoticeListReturn(cmd);
					pageindex += 1;
				} else {
					String msg = (String) cmd.getObject();
					ErrorToast.showToast(LookNoticeActivity.this, msg);
				}
			}
		});
		StartThread.makeWork.setMessage(commond);
	}

	private void doNoticeListReturn(Commond commond) {
		noticePageList = (PageList<NoticeListViewModel>) commond.getObject();
		int count = noticePageList.Items.size();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				allNoticeList.add(noticePageList.Items.get(i));
			}
			// Load more is judged on the accumulated total, not on this page alone: a first page
			// of 12 notices turns it off, and a first page of 20 leaves it on.
			if (allNoticeList.size() < pageSize) {
				noticeListView.setPullLoadEnable(false);
			} else {
				noticeListView.setPullLoadEnable(true);
			}
			noticeAdapter.updateNoticeList(allNoticeList);
			noticeAdapter.notifyDataSetChanged();
		} else {
			// An empty page leaves the list and the adapter unchanged and only shows a toast.
			ErrorToast.showToast(LookNoticeActivity.this, "暂无通知！");
		}
	}

	View.OnClickListener cacleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LookNoticeActivity.this.goback();
		}
	};

	private void onLoad() {
		noticeListView.stopRefresh();
		noticeListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Both pull handlers wait 500 ms, and onLoad stops the pull indicators right after
		// getNoticeList returns, not when the reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageindex = 1;
				// A new list object replaces the old one instead of clearing it; the adapter
				// receives the new list only when a non-empty page arrives.
				allNoticeList = new ArrayList<NoticeListViewModel>();
				getNoticeList();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A remainder between 1 and 19 means the last page was short, so 27 % 20 = 7 shows
				// the no-more toast without a request. A multiple of 20, such as 40, gives 0 and
				// loads the next page.
				int index = noticeAdapter.mCount % pageSize;
				if (index > 0 && index < pageSize) {
					ErrorToast.showToast(LookNoticeActivity.this, "没有更多的内容了！");
				} else
					getNoticeList();
				onLoad();
			}
		}, 500);
	}
}
