/*
 * Shows a paged, pull-to-refresh list of activities for the classId passed in the intent.
 * getFreshCloudActivity resets the page index, clears the data and calls getCloudActivity, which
 * sends command 132 for one page of 20 items through StartThread.sMakeWork. On success,
 * doCloudActivityReturn appends the page to mCloudActivityListViewModels, flattens the whole list
 * into maps and gives them to ActiveRecordListAdapter. Refresh and load-more run 500 ms later on
 * mHandler, and tapping a row opens ActiveRecordDetailActivity for that activity.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ActivityListViewModel;
import com.yu.wktflipcourse.bean.ActivityParamsViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveRecordActivity extends AbsSubActivity implements XListView.IXListViewListener {


	private ActiveRecordListAdapter mAdapter;
	private List<ActivityListViewModel> mCloudActivityListViewModels;
	private ArrayList<HashMap<String, Object>> mCloudMapList;
	private Button mBackBnt;
	private XListView mListView;
	private Handler mHandler;
	private ProgressBar mProgressBarRight;

	/**
	 * Passed as the command's third argument; it holds the same value as the first argument given
	 * to Commond.
	 */
	private static final int LOAD_ACTIVITY_LIST = 132; // 页面加载获取云课堂活动列表

	private final int mPageSize = 20; // 每页活动条数
	private int mPageIndex = 1; // 初始页id
	private int mClassId; // 班级id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.active_record_view);
		mProgressBarRight = (ProgressBar) findViewById(R.id.progress_right);

		mBackBnt = (Button) findViewById(R.id.back_bnt); // 退出activity

		mListView = (XListView) findViewById(R.id.class_active_listview);
		mAdapter = new ActiveRecordListAdapter(this);

		initView();
		initListView();
		setButtonListener();// 给按钮添加事件
		getActivityList();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// A missing "classId" extra falls back to 0, which is then sent in every request.
		mClassId = getIntent().getIntExtra("classId", 0);
		mCloudActivityListViewModels = new ArrayList<ActivityListViewModel>();
		mHandler = new Handler();
	}

	private void initListView() {
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(mCloudItemListener);
	}

	private void setButtonListener() {
		// 返回按钮
		mBackBnt.setOnClickListener(mBackListener);
	}

	/**
	 * 请求活动列表
	 */
	private void getActivityList() {
		getFreshCloudActivity();
	}

	/**
	 * Rebuilt from the full accumulated list on every response, giving each activity a map with
	 * five keys for the adapter.
	 */
	private void initCloudActivityDate(List<ActivityListViewModel> cloudActivityListViewModels) {
		mCloudMapList = new ArrayList<HashMap<String, Object>>();
		mCloudMapList.clear();
		for (int i = 0; i < cloudActivityListViewModels.size(); i++) {
			ActivityListViewModel activityListViewModel = cloudActivityListViewModels.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", activityListViewModel.getName());
			map.put("subjectId", activityListViewModel.SubjectId);
			map.put("creatTime", activityListViewModel.CreateTime);
			map.put("teacherName", activityListViewModel.NickName);
			map.put("activityId", activityListViewModel.Id);
			mCloudMapList.add(map);
		}
	}

	// 获取云课堂活动列表
	private void getCloudActivity() {
		Utils.showProgressBar(mProgressBarRight, true);

		// Requests page mPageIndex with mPageSize items for mClassId.
		ActivityParamsViewModel activityParamsViewModel = new ActivityParamsViewModel(null, false, mPageIndex, mPageSize, null, 0, mClassId);
		Commond commond = new Commond(132, activityParamsViewModel, LOAD_ACTIVITY_LIST);// 云课堂列表
		commond.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarRight, false);

				if ((commond.getReturnType()).equalsIgnoreCase("Success")) {
					doCloudActivityReturn(commond);
				} else {
					ErrorToast.showToast(ActiveRecordActivity.this, (String) commond.getObject());
				}

			}

		});
		StartThread.sMakeWork.setMessage(commond);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void doCloudActivityReturn(Commond commond) {
		List<ActivityListViewModel> cloudActivityListViewModel = (List) commond.getObject();

		// An empty page leaves the load-more flag and page index unchanged, but the adapter data
		// is still rebuilt.
		if (cloudActivityListViewModel.size() != 0) {
			for (int i = 0; i < cloudActivityListViewModel.size(); i++) {

				mCloudActivityListViewModels.add(cloudActivityListViewModel.get(i));

			}
			// The check uses the accumulated total, not the size of this page. A first page of 15
			// gives a total of 15, which is below 20, so load-more is turned off. A first page of
			// 20 gives a total of 20, so load-more stays on and the page index becomes 2.
			if (mCloudActivityListViewModels.size() < mPageSize) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
				mPageIndex++;
			}
		}
		initCloudActivityDate(mCloudActivityListViewModels);
		mAdapter.updateData(mCloudMapList);
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * 活动列表点击事件
	 */
	private final AdapterView.OnItemClickListener mCloudItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts one from the list position before indexing the models, so list position 1
			// maps to model 0.
			int a = position - 1;
			Intent intent = new Intent();
			intent.putExtra("classId", mClassId);
			intent.putExtra("activityGuid", mCloudActivityListViewModels.get(a).getGuid());
			intent.putExtra("activityId", mCloudActivityListViewModels.get(a).Id);
			intent.setClass(ActiveRecordActivity.this, ActiveRecordDetailActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 返回按钮
	 */
	private final View.OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};

	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	protected void onResume() {
		// Asks the list to take focus in touch mode before the superclass resumes.
		mListView.requestFocusFromTouch();
		super.onResume();
	}

	/**
	 * Called right after a request is handed to sMakeWork, so both indicators stop without waiting
	 * for its listener.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore(); // 收起刷新状态
	}

	@Override
	public void onRefresh() {
		// Delays the reload by 500 ms on the Handler created in initView.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getFreshCloudActivity();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Uses the adapter's count to decide whether another page can exist. With 25 rows,
				// 25 % 20 = 5, so a toast says there is nothing more. With 40 rows or 0 rows, the
				// remainder is 0, so the next page is requested.
				int localActivityCount = mAdapter.mCount;
				int moreActivityCount = localActivityCount % mPageSize;
				if (moreActivityCount > 0 && moreActivityCount < mPageSize) {// 判断是否有更多活动
					Toast.makeText(ActiveRecordActivity.this, "没有更多内容了!", Toast.LENGTH_SHORT).show();// 已全部加载，判断剩余条数不大于一页条数以防页面第一页不满刷新问题
				} else {
					getCloudActivity();
				}
				onLoad();
			}
		}, 500);
	}

	/**
	 * 重置云课堂活动列表
	 */
	private void getFreshCloudActivity() {
		// Resets the page to 1 and empties both the model list and the adapter, then notifies the
		// list, so the list is blank until the first page arrives.
		mPageIndex = 1; // 刷新列表均重置页码
		mCloudActivityListViewModels = new ArrayList<ActivityListViewModel>();
		mAdapter.clearList();
		dataChanged();
		getCloudActivity();
	}

}
