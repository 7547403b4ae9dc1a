/*
 * Shows a paged, pull-to-refresh list of a class's activities and opens the detail screen for a
 * tapped row. Each fetch builds a LoadActivityList command from classId and pageIndex and hands it
 * to StartThread.makeWork. On success the returned models are appended to
 * cloudActivityListViewModels, cloudMaplist is rebuilt from the whole accumulated list, and the
 * adapter is given that list. Refresh resets pageIndex to 1 and clears both lists before fetching;
 * load-more fetches the next page unless the adapter's row count is not a multiple of pageSize.
 * Both paths run 500 ms after the XListView callback, posted through mHandler.
 */
package com.yu.wktflipcourse;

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
import com.yu.wktflipcourse.bean.SubjectListViewModel;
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

public class ActiveRecordActivity extends AbsSubActivity implements
		XListView.IXListViewListener {

	private ProgressBar progressBarRight;
	private Button backBnt;

	
	private XListView mListView;
	private ActiveRecordListAdapter mAdapter;
	private Handler mHandler;
	
	/**
	 * Page size used by the load-more checks; getCloudActivity passes the literal 20 as its
	 * page-size argument, so the two must be kept equal by hand.
	 */
	private final int pageSize = 20;
	
	private int checkNum;
	private int classId;
	private List<ActivityListViewModel> cloudActivityListViewModels;
	private List<SubjectListViewModel> subjectListViewModels;
	
	private ArrayList<HashMap<String, Object>> cloudMaplist;
	private ArrayList<HashMap<String, Object>> locationMaplist;

	private static final int LoadActivityList= 132;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.active_record_view);
		
		progressBarRight = (ProgressBar) findViewById(R.id.progress_right);
		backBnt = (Button) findViewById(R.id.back_bnt);
		
		mListView = (XListView) this.findViewById(R.id.class_active_listview);
		mAdapter = new ActiveRecordListAdapter(this);
		
		
		// initView must run before getActivityList because it sets classId, which the request
		// carries, and creates mHandler, which onRefresh and onLoadMore post to.
		initView();
		initListView();
		setButtonListener();
		getActivityList();
	}
	
	private void initView(){
		classId = this.getIntent().getIntExtra("classId", 0);
		cloudActivityListViewModels = new ArrayList<ActivityListViewModel>();
		mHandler = new Handler();
	}

	private void initListView(){

		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		
		mListView.setOnItemClickListener(cloudItemListener);
	}
	
	private void setButtonListener(){
		backBnt.setOnClickListener(backListener);
		
	}
	
	View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			goback();
		}
	};
	
	private void getActivityList(){
	
			getFreshCloudActivity();
			
	}
	
	/**
	 * Builds a new cloudMaplist from every model accumulated so far, not only the latest page;
	 * loadCloud in the adapter casts subjectId to Integer and the text fields to String, so the
	 * values stored here must have those types.
	 */
	private void initCloudActivityDate(List<ActivityListViewModel> cloudListActivity) {

		cloudMaplist = new ArrayList<HashMap<String, Object>>();
		cloudMaplist.clear();
		for (int i = 0; i < cloudListActivity.size(); i++) {
			ActivityListViewModel activityListViewModel = cloudListActivity.get(i);
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", activityListViewModel.getName());
			map.put("subjectId", activityListViewModel.SubjectId);
			map.put("creatTime", activityListViewModel.CreateTime);
			map.put("teacherName", activityListViewModel.NickName);
			map.put("activityId", activityListViewModel.Id);
			
			cloudMaplist.add(map);
		}

	}
	
	AdapterView.OnItemClickListener cloudItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// the list view has a header row, so shift to the data index
			position = position - 1;
	
			// The shifted position indexes cloudActivityListViewModels directly, because the
			// adapter rows are built from that list in the same order.
			Intent intent = new Intent();
			intent.putExtra("classId", classId);
			intent.putExtra("activityGuid", cloudActivityListViewModels.get(position).getGuid());
			intent.putExtra("activityId", cloudActivityListViewModels.get(position).Id);
			intent.setClass(ActiveRecordActivity.this, ActiveRecordDetailActivity.class);
			
			startActivity(intent);
		}
	};



	private void getCloudActivity() {

		Utils.showProgressBar(progressBarRight, true);
		ActivityParamsViewModel activityParamsViewModel = new ActivityParamsViewModel(null, false, pageIndex, 20, null, 0, classId);
		
		Commond command = new Commond(LoadActivityList,
				activityParamsViewModel, LoadActivityList);
		command.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarRight, false);

				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					doCloudActivityReturn(commond);
				} else {
					ErrorToast.showToast(ActiveRecordActivity.this,(String) commond.getObject());
				}
			}
		});

		StartThread.makeWork.setMessage(command);

	}
	private void doCloudActivityReturn(Commond commond){
		List<ActivityListViewModel> mCloudActivityListViewModels = (List<ActivityListViewModel>) commond
				.getObject();
		// An empty reply leaves pageIndex and load-more as they were but still re-renders the
		// list.
		if(mCloudActivityListViewModels.size()!=0){
		for(int i=0; i<mCloudActivityListViewModels.size(); i++){
			cloudActivityListViewModels.add(mCloudActivityListViewModels.get(i));	
			
		}
		// The test uses the accumulated total: a first reply of 7 rows disables load-more and
		// keeps pageIndex at 1, while a first reply of 20 rows keeps it enabled and moves
		// pageIndex to 2.
		if (cloudActivityListViewModels.size() < pageSize) {
			mListView.setPullLoadEnable(false);
		}else{
			 mListView.setPullLoadEnable(true);
			 pageIndex++;
		}
		}	
			
		initCloudActivityDate(cloudActivityListViewModels);
		mAdapter.updateData(cloudMaplist);
		mAdapter.notifyDataSetChanged();
	}
	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		mListView.requestFocusFromTouch();
		super.onResume();
	}

	/**
	 * Ends the XListView's refresh and load-more indicators; callers run it right after starting a
	 * fetch, not when its reply arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		}
	
	private int locationActivityCount;
	private int locationPageIndex=1;
	/**
	 * 1-based page number sent by getCloudActivity; reset by getFreshCloudActivity and advanced
	 * only in doCloudActivityReturn.
	 */
	private int pageIndex=1;
	@Override
	public void onRefresh(){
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
			
				// mAdapter.mCount is the number of rows shown, so a remainder of 1 to 19 means the
				// last page came back short: 45 rows gives 5 and shows the no-more-content toast,
				// while 40 or 0 rows gives 0 and requests the next page.
				int num = mAdapter.mCount % pageSize;
				if (num > 0 && num < pageSize) {
					Toast.makeText(ActiveRecordActivity.this, "没有更多内容了!",
							Toast.LENGTH_SHORT).show();
				} else {
					getCloudActivity();
				}
				onLoad();
			}

		}, 500);

	}
	/**
	 * A new model list replaces the accumulated one so old rows are not appended again, and
	 * clearList empties the adapter's current map list before the first page is requested.
	 */
	private void getFreshCloudActivity(){
			pageIndex = 1;
			cloudActivityListViewModels = new ArrayList<ActivityListViewModel>();
			mAdapter.clearList();
			dataChanged();
			getCloudActivity();
	}
	
	
}
