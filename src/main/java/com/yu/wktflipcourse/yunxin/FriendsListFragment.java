/*
 * Shows the signed-in user's chat contacts as an expandable list of groups with people under them.
 * Two radio-button modes each have their own request code and their own remembered search key.
 * Every load goes through initDatas, which fills one shared post model, posts a Commond to
 * StartThread.sMakeWork and, on the reply, either replaces the list with page 1 or appends a later
 * page, then sets the load-more footer. Tapping a person opens a P2P chat at once while two
 * chained requests look up the account and check permission, removing the person if permission is
 * off.
 */
package com.yu.wktflipcourse.yunxin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.NEAccountOwnOtherViewModel;
import com.yu.wktflipcourse.bean.NEGetWkInfoParamViewModel;
import com.yu.wktflipcourse.bean.NEPersonIsHavePermissParamViewModel;
import com.yu.wktflipcourse.bean.NEWkInfoViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云信好友界面
 */

public class FriendsListFragment extends MainTabFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Request codes; the first two double as the two list modes stored in mRequestCommond, and the
     * other two are used only in the chain started by tapping a person.
     */
    private static final int LOAD_NE_PERSON_LIST_BY_GROUP = 207;//获取云信好友列表
    private static final int GET_YUNXIN_FRIEND_INFO = 172;//获取云信好友信息
    private static final int NE_PERSON_IS_HAVE_PERMISS = 0x000000b8;
    private static final int NE_GET_WK_INFO = 0x000000b9;
    private PullToRefreshLayout mRefreshlayout;
    private ExpandableListView mContactListView;
    private YunxinContact mYunxinContact;
    private FriendsListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; refreshDatas swaps it for the reply's own item list, so
     * it becomes null when a page-1 reply has no items.
     */
    private List<YunxinContact.ItemsEntity> mDatas = new ArrayList<YunxinContact.ItemsEntity>();
    private View mFooterView;
    private View mLoading;
    private TextView mLoadTextView;
    /**
     * Number of the next page to request: a page-1 load sets it to 1 and each accepted reply adds
     * one, so after the first load it is 2 and the footer asks for page 2.
     */
    private int mPagerIndex = 1;
    private int mAccountId;
    /**
     * One instance reused for every list request; each initDatas call overwrites its account,
     * page, size and keyword before posting.
     */
    private YunxinContactPostModel mYunxinContactPostModel;
    private RadioButton mClassesRBnt;
    private RadioButton mGroupsRBnt;
    private EditText mSearchEdit;
    /**
     * Switching to the classes mode restores the search text last used successfully in that mode
     * and reloads from page 1.
     */
    private CompoundButton.OnCheckedChangeListener mClassesCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mRequestCommond = GET_YUNXIN_FRIEND_INFO;
                mSearchEdit.setText(mClassSearchKey);
                initDatas(1);
            }
        }
    };
    /**
     * Search keys kept per mode by saveSearchKay, written only after a successful reply and null
     * until then.
     */
    private String mClassSearchKey;
    private String mTalkGroupSearchKey;
    private CompoundButton.OnCheckedChangeListener mGroupsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mRequestCommond = LOAD_NE_PERSON_LIST_BY_GROUP;
                mSearchEdit.setText(mTalkGroupSearchKey);
                initDatas(1);
            }
        }
    };
    /**
     * Current list mode, one of the two list request codes; findViews sets it to
     * GET_YUNXIN_FRIEND_INFO before the first load.
     */
    private int mRequestCommond = 0;
    /**
     * Account of the most recently tapped person, used to ignore permission replies for earlier
     * taps.
     */
    private String mCurrentAccId;
    private RotateAnimation mLoadingAnimation;

    public FriendsListFragment() {
        setContainerId(MainTab.CONTACT.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onInit() {
        //获取当前登录的用户id
        mAccountId = Utils.getLastUserId(getActivity());
        // Created before the first initDatas call, which returns without loading while the model
        // is null.
        mYunxinContactPostModel = new YunxinContactPostModel();
        // findViews must run first: it sets the mode, builds the adapter and finds the search box
        // that initDatas(int) reads.
        findViews();
        initDatas(1);
    }

    /**
     * Trims the search box text; the Enter key path passes the text untrimmed.
     */
    private void initDatas(int pageIndex) {
        initDatas(pageIndex, mSearchEdit.getText().toString().trim());
    }

    /**
     * The mode is read at reply time, so the key is stored under whichever mode is selected when
     * the reply arrives.
     */
    private void saveSearchKay(String searchKey) {
        if (mRequestCommond == GET_YUNXIN_FRIEND_INFO) {
            mClassSearchKey = searchKey;
        } else if (mRequestCommond == LOAD_NE_PERSON_LIST_BY_GROUP) {
            mTalkGroupSearchKey = searchKey;
        }

    }


    private void initDatas(final int pageIndex, final String keyWord) {
        if (mYunxinContactPostModel == null)
            return;
        mYunxinContactPostModel.setAccountId(mAccountId);
        mYunxinContactPostModel.setPageIndex(pageIndex);
        // Each page holds up to 20 rows.
        mYunxinContactPostModel.setPageSize(20);
        mYunxinContactPostModel.setKeyWord(keyWord);//关键字用于云信好友匹配查询

        // Recording the page here lets the callback tell which in-flight page is current: two
        // footer clicks both request page 2, the first reply appends and moves mPagerIndex to 3,
        // and the second reply then fails the check.
        mPagerIndex = pageIndex;
        // The request code is passed both as the first and the third argument; the listener below
        // receives the result.
        Commond cm = new Commond(mRequestCommond, mYunxinContactPostModel, mRequestCommond);
        cm.setListener(new MakeWork.Listener() {

            @Override
            public void onStateChange(Commond cm) {
                if (cm.getReturnType().equalsIgnoreCase("Success")) {
                    // A later page whose number no longer matches mPagerIndex has already been
                    // applied or replaced by a newer load, so it is dropped.
                    if (pageIndex != 1 && pageIndex != mPagerIndex) {
                        return;
                    }
                    // Page 1 replies skip the staleness check and are always applied.
                    saveSearchKay(keyWord);
                    if (pageIndex == 1) {
                        refreshDatas(cm, keyWord);
                    } else {
                        addMoreDatas(cm);
                    }
                    mPagerIndex++;
                    // A reply with no items, or a list left empty, hides the footer, ends the
                    // pull-to-refresh and shows a not-found toast; after an empty unfiltered page
                    // 1 this follows the mode message from showMakeClassDialog.
                    if (mYunxinContact.getItems() == null || mYunxinContact.getItems().size() == 0 || (mDatas == null || mDatas.size() == 0)) {
                        mFooterView.setVisibility(View.GONE);
                        mRefreshlayout.refreshFinish(0);
                        ErrorToast.showToast(getActivity(), "没有找到内容");
                        return;
                    }
                    // The footer stays visible while fewer rows than the total are loaded: with a
                    // total of 45 it shows after 20 and 40 rows and hides after 45.
                    if (mDatas.size() < mYunxinContact.getTotalCount()) {// 看是否浏览完全部物品
                        mFooterView.setVisibility(View.VISIBLE);
                    } else {
                        mFooterView.setVisibility(View.GONE);
                    }
                    mLoading.clearAnimation();
                    mLoading.setVisibility(View.GONE);
                    mLoadTextView.setText(R.string.loadmore);
                } else {
                    // On failure the reply object is the error text; the list and mPagerIndex are
                    // left unchanged, so the same page can be requested again.
                    String str = (String) cm.getObject();
                    ErrorToast.showToast(getActivity(), str);
                    mRefreshlayout.refreshFinish(0);
                    mLoading.clearAnimation();
                    mLoading.setVisibility(View.GONE);
                    mLoadTextView.setText(R.string.loadmore);
                }
            }
        });
        StartThread.sMakeWork.setMessage(cm);
    }

    /**
     * Appends every row of the reply to the existing list and re-renders; used only for pages
     * after the first.
     */
    private void addMoreDatas(Commond cm) {
        mYunxinContact = (YunxinContact) cm.getObject();
        for (int i = 0; i < mYunxinContact.getItems().size(); i++) {
            mDatas.add(mYunxinContact.getItems().get(i));
        }
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();
        mRefreshlayout.refreshFinish(0);
    }

    private void refreshDatas(Commond cm, String keyWord) {
        mYunxinContact = (YunxinContact) cm.getObject();
        // Clearing empties the old list object before mDatas is pointed at the reply's own list.
        if (mDatas != null)
            mDatas.clear();
        mDatas = mYunxinContact.getItems();
        // With no items the adapter is not updated and mDatas stays null until the next page-1
        // reply; onCurrentTabClicked treats null as empty and reloads.
        if (mDatas == null) {
            return;
        }
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();
        mRefreshlayout.refreshFinish(0);
        // Only an unfiltered empty result gets the mode message; an empty search result gets just
        // the generic not-found toast.
        if (mDatas.size() == 0) {
            if (keyWord == null || "".equalsIgnoreCase(keyWord)) {
                showMakeClassDialog();
            }

        }
    }

    /**
     * Shows a toast, not a dialog, with text chosen by the checked radio button; if neither is
     * checked the content stays empty.
     */
    private void showMakeClassDialog() {
        String content = "";
        if (mClassesRBnt.isChecked()) {
            content = "您还没有开通班级或班级没有开通交流权限";
        } else if (mGroupsRBnt.isChecked()) {
            content = "您所在班级没有加入交流群或没有开通交流群权限";
        }
        ErrorToast.showToast(getActivity(), content);
    }

    private void findViews() {
        mAdapter = new FriendsListAdapter(getActivity(), mDatas);
        mContactListView = (ExpandableListView) findView(R.id.content_view);
        //刷新view
        mRefreshlayout = (PullToRefreshLayout) findView(R.id.refresh_view);
        mClassesRBnt = (RadioButton) findView(R.id.yunxin_classes_radio_bnt);
        // Checked before the listeners are attached, so no load starts here while mSearchEdit is
        // still unset; onInit starts the first load instead.
        mClassesRBnt.setChecked(true);
        mRequestCommond = GET_YUNXIN_FRIEND_INFO;
        mGroupsRBnt = (RadioButton) findView(R.id.yunxin_groups_radio_bnt);
        mClassesRBnt.setOnCheckedChangeListener(mClassesCheckedListener);
        mGroupsRBnt.setOnCheckedChangeListener(mGroupsCheckedListener);
        mRefreshlayout.setOnRefreshListener(this);
        initExpandableListView();
        // A linear interpolator keeps the loading icon rotating at a constant speed.
        mLoadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        mLoadingAnimation.setInterpolator(lin);
        mSearchEdit = (EditText) findView(R.id.search_content_edit);
        Drawable drawable = Utils.getSearchDrawable();
        mSearchEdit.setCompoundDrawables(drawable, null, null, null);
        // Enter searches from page 1 with the raw text and hides the keyboard; only the key-down
        // of Enter is consumed, and every other event returns false.
        mSearchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean
            onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) { // 执行搜索
                        String keyWord = mSearchEdit.getText().toString();
                        initDatas(1, keyWord);
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Must run after mAdapter exists, and it inflates the footer that holds mLoading and
     * mLoadTextView, which the load callbacks use.
     */
    private void initExpandableListView() {
        mContactListView.setAdapter(mAdapter);
        mContactListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index straight into mDatas and each group's person list, so they must
                // match what the adapter shows.
                String nickName = mDatas.get(groupPosition).getPersonList().get(childPosition).getNickName();
                String fromAccount = mDatas.get(groupPosition).getPersonList().get(childPosition).getAccId();
                int classId = mDatas.get(groupPosition).getClassId();
                mCurrentAccId = fromAccount;
                getNEGetWkInfo(fromAccount, groupPosition, childPosition, classId);
                // The chat opens right away; the permission check finishes later and may then show
                // a toast and remove this person.
                MsgCenterActivity.startP2PChat(getActivity(), fromAccount + "", SessionTypeEnum.P2P, nickName, null);
                return true;
            }
        });
        mFooterView = getActivity().getLayoutInflater().inflate(R.layout.yunxin_load_more, null);
        mLoading = (View) mFooterView.findViewById(R.id.loading_icon);
        mLoadTextView = (TextView) mFooterView.findViewById(R.id.loadmore_tv);
        // Added as not selectable, so it reacts only through its click listener, handled in
        // onClick.
        mContactListView.addFooterView(mFooterView, null, false);
        mFooterView.setOnClickListener(this);
        // Expansion is toggled by hand and true is returned so the default group-click handling
        // does not also run.
        mContactListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                }
                return true;
            }
        });


    }

    /**
     * One static callback shared by every instance; registering replaces the previous one, and it
     * is told isVisible(true) when a tap ends in an error or a denied permission.
     */
    private static FriendDefultViewManager sFriendDefultViewManager;

    public static void registDefultViewManagerCallBack(FriendDefultViewManager friendDefultViewManager) {
        sFriendDefultViewManager = friendDefultViewManager;
    }

    public interface
    FriendDefultViewManager {
        public void isVisible(boolean visible);
    }

    /**
     * First step of the tap chain: looks up the tapped account with an empty first argument and
     * the account string, then passes the returned AccountId to the permission check.
     */
    private void getNEGetWkInfo(final String fromAccount, final int groupPosition, final int childPosition, final int classId) {
        NEGetWkInfoParamViewModel paramViewModel = new NEGetWkInfoParamViewModel("", fromAccount);
        final Commond cm = new Commond(NE_GET_WK_INFO, paramViewModel, NE_GET_WK_INFO);
        cm.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond cm) {
                if (cm.getReturnType().equalsIgnoreCase("Success")) {
                    NEWkInfoViewModel neWkInfoViewModel = (NEWkInfoViewModel) cm.getObject();
                    int accountId = neWkInfoViewModel.AccountId;
                    getNEPersonIsHavePermission(accountId, fromAccount, groupPosition, childPosition, classId);
                } else {
                    String str = (String) cm.getObject();
                    ErrorToast.showToast(getActivity(), str);
                    if (sFriendDefultViewManager != null) {
                        sFriendDefultViewManager.isVisible(true);
                    }
                }
            }
        });
        StartThread.sMakeWork.setMessage(cm);
    }

    /**
     * Second step: asks whether the current student, CommonModel.sStudentId, may talk to accountId
     * within classId.
     */
    private void getNEPersonIsHavePermission(int accountId, final String fromAccount, final int groupPosition, final int childPosition, final int classId) {
        int studengId = CommonModel.sStudentId;
        NEPersonIsHavePermissParamViewModel paramViewModel = new NEPersonIsHavePermissParamViewModel(studengId, accountId, classId);
        final Commond cm = new Commond(NE_PERSON_IS_HAVE_PERMISS, paramViewModel, NE_PERSON_IS_HAVE_PERMISS);
        cm.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond cm) {
                if (cm.getReturnType().equalsIgnoreCase("Success")) {
                    NEAccountOwnOtherViewModel neWkInfoViewModel = (NEAccountOwnOtherViewModel) cm.getObject();
                    boolean personHavePermiss = neWkInfoViewModel.PersonHavePermiss;
                    // A reply for anyone other than the last tapped person is ignored, so quick
                    // taps on different people do not act on earlier results.
                    if (!fromAccount.equalsIgnoreCase(mCurrentAccId)) {
                        return;
                    }
                    if (!personHavePermiss) {
                        if (sFriendDefultViewManager != null) {
                            sFriendDefultViewManager.isVisible(true);
                        }
                        ErrorToast.showToast(getActivity(), "与该用户的交流权限已关闭，不能发送消息！");
                        // This removes the tapped account from its class group in the list current
                        // at the time of the reply.
                        for (int g = 0; g < mDatas.size(); g++) {
                            if (mDatas.get(g).getClassId() != classId) {
                                continue;
                            }
                            for (int c = 0; c < mDatas.get(g).getPersonList().size(); c++) {
                                if (fromAccount.equals(mDatas.get(g).getPersonList().get(c).getAccId())) {
                                    mDatas.get(g).getPersonList().remove(c);
                                    break;
                                }
                            }
                        }
                        // The adapter is re-rendered even when no matching row was found, for
                        // example after a page-1 reload replaced the list.
                        mAdapter.setData(mDatas);
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    String str = (String) cm.getObject();
                    ErrorToast.showToast(getActivity(), str);
                    if (sFriendDefultViewManager != null) {
                        sFriendDefultViewManager.isVisible(true);
                    }
                }
            }
        });
        StartThread.sMakeWork.setMessage(cm);
    }


    /**
     * 滚动到listView的最顶端
     */
    private void scrollToTop() {
        if (mContactListView == null) {
            return;
        }
        // Despite its name this holds the first visible position, and checkHeader is how many rows
        // one screen spans.
        int headerViewsCount = mContactListView.getFirstVisiblePosition();
        int checkHeader = mContactListView.getLastVisiblePosition() - mContactListView.getFirstVisiblePosition();
        // When scrolled at least one screen down it first jumps to row checkHeader so the smooth
        // scroll covers about one screen: first 50 and last 60 give a span of 10, a jump to row
        // 10, then a smooth scroll to 0.
        if (headerViewsCount >= checkHeader) {
            mContactListView.setSelection(checkHeader);
            mContactListView.smoothScrollToPosition(0);    // 平滑 top -- up code
        } else {
            mContactListView.smoothScrollToPosition(0);    // 平滑 top -- down code
        }
    }


    @Override
    public void onCurrentTabClicked() {
        // Tapping the tab reloads only when nothing is shown, then scrolls to the top either way.
        if (mDatas == null || mDatas.size() == 0) {
            initDatas(1);
        }
        scrollToTop();
    }

    @Override
    public void onCurrentScrolled() {
        super.onCurrentScrolled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a view with id loadmore_layout loads the next page and starts the spinner. The
        // reply stops the spinner again, except an empty one, which hides the footer instead.
        if (id == R.id.loadmore_layout) {
            // Requests the page after the last accepted one, which is 2 after the first load.
            initDatas(mPagerIndex);
            mLoading.setVisibility(View.VISIBLE);
            mLoading.startAnimation(mLoadingAnimation);
            mLoadTextView.setText(R.string.loading);
        }
    }

    @Override
    public void onRefresh() {
        // 发起请求，刷新数据
        initDatas(1);
    }

    /**
     * Searches from page 1 in the current mode with the key as given; the search box text is left
     * unchanged.
     */
    public void doFriendSearch(String searchKey) {
        initDatas(1, searchKey);
    }


}
