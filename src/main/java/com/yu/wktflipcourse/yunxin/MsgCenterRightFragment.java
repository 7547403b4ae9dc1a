/*
 * Detail pane listing notices of one type, page by page. The type code comes from the arguments: 1
 * and 2 set a title and load the first page, while any other value shows the empty background.
 * initDatas posts a paged request of 20 items to StartThread.sMakeWork. Page 1 replaces the list
 * and later pages append to it; mPagerIndex then holds the next page to fetch. Pull-to-refresh and
 * the adapter's update callback reload page 1, while a footer tap loads the next page. The footer
 * stays visible while fewer items are loaded than the server's total count.
 */
package com.yu.wktflipcourse.yunxin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterRightFragment extends TFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String ARGUMENT = "argument";
    private static final int GET_DETAILED_NOTIFY = 176;
    /**
     * Stays -1 when no arguments were set, which leads onCreateView to the default view.
     */
    private int mTypeCode = -1;
    private int mAccountId = 0;
    private RotateAnimation mRotateAnimation;

    private TextView mTitle;
    private ListView mNotifyListView;
    private DetailedNotifyListAdapter mAdapter;
    private PullToRefreshLayout mRefreshLayout;
    private View mInflateView;
    private View mBackgroundView;
    private NENoticeParamsViewModel mNENoticeParamsViewModel;
    /**
     * Last reply received; the listener reads its items and total count to decide footer
     * visibility.
     */
    private DetailedNotifyModel mDetailedNotifyModel;
    /**
     * Set to the requested page before sending and to that page plus one after a successful reply.
     */
    private int mPagerIndex = 1;
    /**
     * Shared with the adapter; refreshDatas replaces it with the reply's own list, and later pages
     * are appended to that list.
     */
    private List<DetailedNotifyModel.ItemsEntity> mItemsEntities = new ArrayList<DetailedNotifyModel.ItemsEntity>();
    private View mFooterView;
    private View mLoading;
    private TextView mLoadTextView;

    public MsgCenterRightFragment() {
        setContainerId(R.id.message_center_right);
    }

    public static MsgCenterRightFragment newInstance(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT, type);
        MsgCenterRightFragment instance = new MsgCenterRightFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and sent with every page request.
        mAccountId = Utils.getLastUserId(getActivity());
        mNENoticeParamsViewModel = new NENoticeParamsViewModel();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTypeCode = arguments.getInt(ARGUMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflateView = inflater.inflate(R.layout.yunxin_message_center_right_default, container, false);
        mTitle = (TextView) mInflateView.findViewById(R.id.title_name);
        mInflateView.findViewById(R.id.back_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.exitActivity(getActivity());
            }
        });
        mBackgroundView = mInflateView.findViewById(R.id.defult_linear_bg);
        // Only type codes 1 and 2 build the list; the default case never calls findViews, so the
        // list, footer and adapter stay null.
        switch (mTypeCode) {
            case 1:
                setTitle(ContextUtil.getInstance().getString(R.string.system_messages));
                findViews();
                initDatas(mTypeCode, 1);
                break;
            case 2:
                setTitle(ContextUtil.getInstance().getString(R.string.notification));
                findViews();
                initDatas(mTypeCode, 1);
                break;
            default:
                showDefaultView();
                break;
        }
        return mInflateView;
    }

    private void findViews() {
        // The adapter's update callback reloads page 1 of the current type.
        mAdapter = new DetailedNotifyListAdapter(getActivity(), mItemsEntities, new DetailedNotifyListAdapter.NoticeListener() {
            @Override
            public void doNoticeUpdate() {
                initDatas(mTypeCode, 1);
            }
        });
        mNotifyListView = (ListView) mInflateView.findViewById(R.id.id_notify_lv);
        mRefreshLayout = (PullToRefreshLayout) mInflateView.findViewById(R.id.id_notify_refresh_view);
        mRefreshLayout.setOnRefreshListener(this);
        initListView();
        // Spins the footer's loading icon while the next page is being fetched.
        mRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        mRotateAnimation.setInterpolator(lin);
    }

    private void initListView() {
        mFooterView = getActivity().getLayoutInflater().inflate(R.layout.yunxin_load_more, null);
        mLoading = mFooterView.findViewById(R.id.loading_icon);
        mLoadTextView = (TextView) mFooterView.findViewById(R.id.loadmore_tv);
        // Added before setAdapter, which older ListView versions require; passing false makes the
        // footer unselectable, and its clicks go to this fragment's onClick.
        mNotifyListView.addFooterView(mFooterView, null, false);
        mFooterView.setOnClickListener(this);
        mNotifyListView.setAdapter(mAdapter);
    }

    private void setTitle(String text) {
        mTitle.setText(text);
    }

    /**
     * pageIndex is final so the listener can tell a refresh (page 1) from a load-more.
     */
    private void initDatas(int typeCode, final int pageIndex) {
        mNENoticeParamsViewModel.setAccountId(mAccountId);
        mNENoticeParamsViewModel.setTypeCode(typeCode);
        mNENoticeParamsViewModel.setPageIndex(pageIndex);
        mNENoticeParamsViewModel.setPageSize(20);
        mPagerIndex = pageIndex;
        Commond commond = new Commond(GET_DETAILED_NOTIFY, mNENoticeParamsViewModel, GET_DETAILED_NOTIFY);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase(
                        "Success")) {
                    if (pageIndex == 1) {
                        refreshDatas(commond);
                    } else {
                        addMoreDatas(commond);
                    }
                    // For example, a successful page 1 leaves mPagerIndex at 2, so the next footer
                    // tap requests page 2.
                    mPagerIndex = pageIndex + 1;
                    mLoading.clearAnimation();
                    mLoading.setVisibility(View.GONE);
                    mLoadTextView.setText(R.string.loadmore);
                    // With no items in the reply or in the list, this returns early, leaving
                    // footer visibility as it was.
                    if (mDetailedNotifyModel.getItems() == null || mDetailedNotifyModel.getItems().size() == 0
                            || mItemsEntities == null || mItemsEntities.size() == 0) {
                        return;
                    }
                    // For example, 20 items loaded of a total count of 45 shows the footer; 45 of
                    // 45 hides it.
                    if (mItemsEntities.size() < mDetailedNotifyModel.getTotalCount()) {
                        mFooterView.setVisibility(View.VISIBLE);
                    } else {
                        mFooterView.setVisibility(View.GONE);
                    }
                } else {
                    String msg = (String) commond.getObject();
                    ErrorToast.showToast(getActivity(), msg);
                    // A failure still ends the pull refresh and resets the footer, so the user can
                    // try again.
                    mRefreshLayout.refreshFinish(0);
                    mLoading.clearAnimation();
                    mLoading.setVisibility(View.GONE);
                    mLoadTextView.setText(R.string.loadmore);
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    private void addMoreDatas(Commond commond) {
        mDetailedNotifyModel = (DetailedNotifyModel) commond.getObject();
        // Appends each item of the new page to the current list, keeping earlier pages.
        for (int i = 0; i < mDetailedNotifyModel.getItems().size(); i++) {
            mItemsEntities.add(mDetailedNotifyModel.getItems().get(i));
        }
        mAdapter.setData(mItemsEntities);
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.refreshFinish(0);
    }

    /**
     * Clears the old list first, which is also the adapter's, and then points both the field and
     * the adapter at the reply's list.
     */
    protected void refreshDatas(Commond commond) {
        mDetailedNotifyModel = (DetailedNotifyModel) commond.getObject();
        mItemsEntities.clear();
        mItemsEntities = mDetailedNotifyModel.getItems();
        mAdapter.setData(mItemsEntities);
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.refreshFinish(0);
    }

    private void showDefaultView() {
        // Shown for any type code other than 1 or 2.
        setTitle("Nothing");
        mBackgroundView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The request uses mPagerIndex, which already holds the next page after the last
            // successful load.
            case R.id.loadmore_layout: {
                initDatas(mTypeCode, mPagerIndex);
                mLoading.setVisibility(View.VISIBLE);
                mLoading.startAnimation(mRotateAnimation);
                mLoadTextView.setText(R.string.loading);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1, which replaces rather than appends the
        // list.
        initDatas(mTypeCode, 1);
    }
}
