/*
 * Hosts the right-hand pane for a one-to-one chat. onCreate reads the account, session type,
 * customization and an optional nickname from the arguments. onCreateView then wires the back and
 * history buttons, registers observers and, when an account is present, embeds a MessageFragment
 * in message_content with the same arguments. The title is the nickname if one was given;
 * otherwise it comes from UserInfoHelper and is refreshed when user info or friend data change.
 * Custom notifications from the current peer become toasts only while the fragment is resumed, and
 * the observers added in onCreateView are removed in onDestroyView.
 */
package com.yu.wktflipcourse.yunxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class MsgCenterRightP2PFragment extends TFragment implements RecentListFragment.DefultViewManager, FriendsListFragment.FriendDefultViewManager {

    /**
     * Fixes the container id that this fragment reports through getContainerId to
     * message_center_right.
     */
    public MsgCenterRightP2PFragment() {
        super.setContainerId(R.id.message_center_right);
    }


    /**
     * No nickname is stored, so mNickName stays null and the title is taken from UserInfoHelper
     * and kept up to date.
     */
    public static MsgCenterRightP2PFragment newInstance(String sessionId, SessionCustomization customization) {
        Bundle args = new Bundle();
        args.putString("account", sessionId);
        args.putSerializable("type", SessionTypeEnum.P2P);
        args.putSerializable("customization", customization);
        MsgCenterRightP2PFragment fragment = new MsgCenterRightP2PFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-null name pins the title: setTitle returns early from then on, so user-info and friend
     * updates never overwrite it.
     */
    public static MsgCenterRightP2PFragment newInstance(String sessionId, String name, SessionCustomization customization) {
        Bundle args = new Bundle();
        args.putString("account", sessionId);
        args.putString("nickName", name);
        args.putSerializable("type", SessionTypeEnum.P2P);
        args.putSerializable("customization", customization);
        MsgCenterRightP2PFragment fragment = new MsgCenterRightP2PFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 聊天对象
    private String mSessionId;
    // 会话类型
    private SessionTypeEnum mSessionType;
    private String mNickName;

    /**
     * True between onResume and onStop; showCommandMessage drops notifications while this is
     * false.
     */
    private boolean mIsResume = false;

    private MessageFragment mMessageFragment;
    private SessionCustomization mCustomization;

    private TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments every field stays null, so onCreateView clears the title and embeds no
        // message fragment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSessionId = bundle.getString("account");
            mSessionType = (SessionTypeEnum) bundle.getSerializable("type");
            mCustomization = (SessionCustomization) bundle.getSerializable("customization");
            mNickName = bundle.getString("nickName");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the embedded MessageFragment, which exists only when an account was
        // supplied.
        if (mMessageFragment != null) {
            mMessageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registerObservers(true) call made in onCreateView, so each view lifetime
        // registers and unregisters exactly once.
        registerObservers(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.yunxin_message_center_right, container, false);
        mTitle = (TextView) contentView.findViewById(R.id.title_name);
        // Hands this fragment to both list fragments through their static registration methods;
        // the interfaces implemented here require isVisible.
        RecentListFragment.registDefultViewManagerCallBack(this);
        FriendsListFragment.registDefultViewManagerCallBack(this);
        contentView.findViewById(R.id.history_message_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an account there is no conversation to search, so the click is ignored.
                if (mSessionId == null) {
                    return;
                }
                SearchMessageActivity.start(getActivity(), mSessionId, SessionTypeEnum.P2P);
            }
        });

        registerObservers(true);

        contentView.findViewById(R.id.back_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.exitActivity(getActivity());
            }
        });

        // check
        if (mSessionId == null) {
            // setTitle writes only when mNickName is null, so a nickname given without an account
            // would still remain.
            setTitle("");
        } else {
            if (mNickName != null) {
                mTitle.setText(mNickName);
            }

            // bundle args
            Bundle bundle = new Bundle();
            // The type is whatever the arguments held, which both factories set to P2P.
            bundle.putSerializable("type", mSessionType);
            bundle.putString("account", mSessionId);
            bundle.putSerializable("customization", mCustomization);

            // fragment
            mMessageFragment = new MessageFragment();
            mMessageFragment.setArguments(bundle);
            // The child is placed in message_content; the title is then resolved through
            // requestBuddyInfo, and switchContent replaces whatever already occupies that
            // container.
            mMessageFragment.setContainerId(R.id.message_content);

            // update actionbar
            requestBuddyInfo();

            // add to fragment
            switchContent(mMessageFragment);
        }


        return contentView;
    }

    /**
     * The nickname always wins: newInstance("a", "Tom", c) shows "Tom", and a later
     * setTitle("Alice") from an observer returns before touching the view.
     */
    private void setTitle(String title) {
        if (mNickName != null) {
            return;
        }

        mTitle.setText(title);
    }

    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(mSessionId, SessionTypeEnum.P2P));
    }

    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        // The same flag adds or removes both the custom-notification observer and the friend-data
        // observer, so the add and remove calls stay paired.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCommandObserver, register);

        FriendDataCache.getInstance().registerFriendDataChangedObserver(mFriendDataChangedObserver, register);
    }

    private void registerUserInfoObserver() {
        // Created lazily and then reused, so unregister removes the very instance that was
        // registered; it re-resolves the title only when the changed accounts include the current
        // peer.
        if (mUserInfoObserver == null) {
            mUserInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(mSessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        UserInfoHelper.registerObserver(mUserInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (mUserInfoObserver != null) {
            UserInfoHelper.unregisterObserver(mUserInfoObserver);
        }
    }

    private UserInfoObservable.UserInfoObserver mUserInfoObserver;

    /**
     * 命令消息接收观察者
     */
    private final Observer<CustomNotification> mCommandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Accepts only P2P notifications whose session matches the current peer; while
            // mSessionId is null, every notification is ignored.
            if (mSessionId == null || !mSessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * 显示命令消息
     */
    private void showCommandMessage(CustomNotification message) {
        if (!mIsResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // fastjson's getIntValue yields 0 for a missing "id", so such content takes the else
            // branch. An id of 1 shows the typing string, and any other id shows the raw content.
            // Any exception from parsing or reading is caught and only logged.
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                Toast.makeText(getActivity(), ContextUtil.getInstance().getString(R.string.the_other_is_the_input), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("exchange center", "error");
        }
    }

    /**
     * 好友资料变更观察者
     */
    private final FriendDataCache.FriendDataChangedObserver mFriendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Every friend-data callback re-derives the title whichever accounts changed; the
            // nickname guard in setTitle still applies.
            setTitle(UserInfoHelper.getUserTitleName(mSessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(mSessionId, SessionTypeEnum.P2P));

        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(mSessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(mSessionId, SessionTypeEnum.P2P));
        }
    };


    /**
     * 切换主界面
     */
    private TFragment switchContent(TFragment fragment) {
        // Uses the host's fragment manager and replaces the contents of the fragment's own
        // container id. commitAllowingStateLoss avoids the exception a normal commit throws after
        // state is saved, and any other failure is logged. The fragment is returned unchanged.
        android.support.v4.app.FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(fragment.getContainerId(), fragment);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("exchange center", "error");
        }

        return fragment;
    }

    @Override
    public void isVisible(boolean isVisible) {

        // A true value exits the activity through Utils.exitActivity; false is ignored.
        if (isVisible) {
            Utils.exitActivity(getActivity());
        }
    }
}
