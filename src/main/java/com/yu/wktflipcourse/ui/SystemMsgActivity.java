/*
 * Shows the current student's system notices as a paged list, filled by background requests and
 * appended to a pull-to-refresh list view. getSysNoticeList builds a request from mPageIndex and
 * mPageSize, sets mIsLoading and queues a Commond on the shared MakeWork. The command's listener
 * hides the spinner, shows the error text on failure, and on success appends the page through
 * doSysNoticeListReturn before advancing mPageIndex. onRefresh resets to page 1 with an empty
 * list, while onLoadMore asks for the next page only when no request is running and the adapter's
 * row count is a whole multiple of the page size. Both callbacks run after a 500 ms delay posted
 * on mHandler.
 */
package com.yu.wktflipcourse.ui;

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

public class SystemMsgActivity extends Activity implements XListView.IXListViewListener {
    private XListView mListView;
    private SystemNoticeListAdapter mSystemNoticeListAdapter;
    private List<SystemNoticeListViewModel> mAllSysNoticeList;
    private Handler mHandler;
    private ProgressBar mProgressBarCenter;

    /**
     * Page asked for next: starts at 1, is advanced only after a successful response, and is reset
     * to 1 by onRefresh.
     */
    private int mPageIndex = 1;
    /**
     * True from queuing a request until its listener fires; onLoadMore does not start a second
     * request while it is set.
     */
    private boolean mIsLoading = false;
    private final int mPageSize = 20;
    private static final int LOAD_SYSTEM_NOTICE_LIST = 130;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_info_activity);

        mAllSysNoticeList = new ArrayList<SystemNoticeListViewModel>();
        mListView = (XListView)findViewById(R.id.system_notice_list);
        mListView.setPullLoadEnable(true);
        // Created in onCreate, so the delayed refresh and load-more work posted to it runs on the
        // thread that created the activity.
        mHandler = new Handler();
        mListView.setXListViewListener(this);

        mSystemNoticeListAdapter = new SystemNoticeListAdapter(this);
        mListView.setAdapter(mSystemNoticeListAdapter);


        Button backBtn = (Button)findViewById(R.id.back_to_more);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.exitActivity(SystemMsgActivity.this);
            }
        });

        mProgressBarCenter = (ProgressBar)findViewById(R.id.progress_center);
        // The first page is requested as soon as the screen is built.
        getSysNoticeList();
    }

    private void getSysNoticeList() {
        Utils.showProgressBar(mProgressBarCenter, true);
        mIsLoading = true;
        SystemNoticeListParam param = new SystemNoticeListParam(CommonModel.sStudentId, null,
                false, mPageIndex, mPageSize, null);
        Commond commond = new Commond(LOAD_SYSTEM_NOTICE_LIST, param, LOAD_SYSTEM_NOTICE_LIST);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond comd) {
                Utils.showProgressBar(mProgressBarCenter, false);
                mIsLoading = false;
                // Any return type other than "Success", compared without case, is treated as
                // failure and its object is shown as the message. mPageIndex is not advanced, so
                // the next request asks for the same page.
                if (!comd.getReturnType().equalsIgnoreCase("Success")) {
                    ErrorToast.showToast(SystemMsgActivity.this, (String)(comd.getObject()));
                    return;
                }
                doSysNoticeListReturn(comd);
                // Advanced only after the page has been appended, so a failed load never skips a
                // page.
                mPageIndex++;
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Appends the returned items to mAllSysNoticeList and hands the whole list to the adapter.
     * Load-more stays enabled only while the accumulated list holds at least mPageSize items: a
     * first page of 12 disables it, and a first page of 20 keeps it on. An empty page leaves the
     * list unchanged and only shows a "no content" toast.
     */
    private void doSysNoticeListReturn(Commond comd) {
        PageList pageList = (PageList)comd.getObject();
        int count = pageList.Items.size();
        if (count != 0) {
            for (int i = 0; i < count; ++i) {
                mAllSysNoticeList.add((SystemNoticeListViewModel)pageList.Items.get(i));
            }
            if (mAllSysNoticeList.size() < mPageSize) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            // The adapter keeps this list and caches its size in mCount, which onLoadMore reads.
            mSystemNoticeListAdapter.updateNoticeList(mAllSysNoticeList);
            mSystemNoticeListAdapter.notifyDataSetChanged();
        } else {
            ErrorToast.showToast(this, "没有内容");
        }
    }

    /**
     * Called right after a request is queued, so the list's refresh and load-more indicators close
     * before the response arrives.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Page 1 and a new list make the refreshed first page replace the old rows instead
                // of extending them. The adapter keeps showing the old list until the new page
                // arrives.
                mPageIndex = 1;
                mAllSysNoticeList = new ArrayList<SystemNoticeListViewModel>();
                getSysNoticeList();
                onLoad();
            }
        }, 500);
    }

    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // With mPageSize 20, 40 rows give residue 0, so the next page is requested; 45
                // rows give 5, meaning the last page came back short, so the user is told there is
                // nothing more. A modulo of a non-negative count is always below 20, so only
                // residue > 0 decides.
                int residue = mSystemNoticeListAdapter.mCount % mPageSize;
                if (residue > 0 && residue < mPageSize) {
                    ErrorToast.showToast(SystemMsgActivity.this, "没有更多的内容了！");
                } else if (!mIsLoading) {
                    getSysNoticeList();
                }
                onLoad();
            }
        }, 500);
    }

}
