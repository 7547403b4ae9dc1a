/*
 * Lists the student's system notices in an XListView, fetching them 20 per page. getSysNoticeList
 * sends a Commond carrying the page index to StartThread.makeWork. On success its listener appends
 * the page to allSysNoticeList, hands the list to the adapter and advances pageindex. Pull to
 * refresh resets the index and the list. Pull to load more asks for the next page unless the last
 * page was short or a request is still running, with isLoadingNotices and pageindex as the state
 * these paths share.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.SystemNoticeListParam;
import com.yu.wktflipcourse.bean.SystemNoticeListViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页面
 */
public class SystemMsgAcitivity extends Activity implements XListView.IXListViewListener{
	private XListView mListView;
	private ProgressBar progressBarCenter;
	private Handler mHandler;
	private SystemNoticeListAdapter systemNoticeListAdapter;
	private List<SystemNoticeListViewModel> allSysNoticeList;
	/**
	 * 1-based number of the next page to request, advanced only after a successful load.
	 */
	private int pageindex = 1;
	private boolean isLoadingNotices = false;
	private final int pageSize = 20;
	private PageList<SystemNoticeListViewModel> sysNoticePageList;
	private Button backBnt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_info_activity);
		allSysNoticeList = new ArrayList<SystemNoticeListViewModel>();
		mListView = (XListView) findViewById(R.id.system_notice_list);
		mListView.setPullLoadEnable(true);
		mHandler = new Handler();
		mListView.setXListViewListener(this);
		systemNoticeListAdapter = new SystemNoticeListAdapter(this);
		mListView.setAdapter(systemNoticeListAdapter);
		backBnt = (Button)findViewById(R.id.back_to_more);
		backBnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utils.exitActivity(SystemMsgAcitivity.this);
			}
		});
		
		progressBarCenter = (ProgressBar)findViewById(R.id.progress_center);
		getSysNoticeList();
	}
	
	
	private static final int LoadSystemNoticeList = 130;
	
	/**加载页面数据*/
	private void getSysNoticeList() {
		Utils.showProgressBar(progressBarCenter, true);
		isLoadingNotices = true;
		// Requests page pageindex of pageSize notices for CommonModel.StudentId, leaving the other
		// arguments null or false.
		SystemNoticeListParam systemNoticeListParam = new SystemNoticeListParam(CommonModel.StudentId, null, false, pageindex, pageSize, null);
		Commond command = new Commond(LoadSystemNoticeList, systemNoticeListParam, LoadSystemNoticeList);
		command.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				isLoadingNotices = false;
				
				String result = commond.getReturnType();
				// On failure the command's object is cast to String and shown as the error
				// message.
				if (result.equalsIgnoreCase("Success")) {
					doSysNoticeListReturn(commond);
					pageindex++;
				} else {
					ErrorToast.showToast(SystemMsgAcitivity.this,(String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	@SuppressWarnings("unchecked")
	private void doSysNoticeListReturn(Commond commond) {
		sysNoticePageList = (PageList<SystemNoticeListViewModel>) commond.getObject();
		int count = sysNoticePageList.Items.size();
		if(count != 0){
			for(int i=0;i<count;i++){
				allSysNoticeList.add(sysNoticePageList.Items.get(i));
			}
			// Decided from the total kept so far: a first page of 12 disables pull-load, while 20
			// plus 5 after two pages keeps it enabled, and onLoadMore's remainder check then stops
			// further requests.
			if (allSysNoticeList.size() < pageSize) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
			// The adapter receives the same list object, which keeps growing with each page.
			systemNoticeListAdapter.updateNoticeList(allSysNoticeList);
			systemNoticeListAdapter.notifyDataSetChanged();
		}else{
			ErrorToast.showToast(this, "没有内容");
		}
		
		
	}
	
	@Override
	public void onRefresh() {
		// After 500 ms this starts again from page 1 with a fresh list. The adapter keeps showing
		// the old notices until the new first page arrives, and onLoad stops the indicators
		// without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageindex = 1;
				allSysNoticeList = new ArrayList<SystemNoticeListViewModel>();
				getSysNoticeList();
				onLoad();
			}
		}, 500);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Remainder of the shown count over the page size: 45 gives 5, a short last page,
				// so nothing is requested; 40 or 0 give 0, and the next page is fetched unless one
				// is already loading.
				int num = systemNoticeListAdapter.mCount % pageSize;
				if ((num > 0) && (num < pageSize)) {
					ErrorToast.showToast(SystemMsgAcitivity.this, "没有更多的内容了！");
				} else if (!isLoadingNotices) {
					getSysNoticeList();
				}
				onLoad();
			}
		}, 500);
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	

}
