/*
 * Hosts one chat screen that shows either a notice list or a single peer-to-peer or team chat,
 * chosen from intent extras. The static start methods build those extras, and onCreate and
 * onNewIntent read them. For a chat, both lifecycle entry points fire an asynchronous lookup of
 * the partner followed by a permission check, which closes the screen if messaging is not allowed.
 * Meanwhile switchFragment swaps the matching chat fragment into the layout. The fragment
 * references and mSessionType are kept so onActivityResult can route results to whichever chat is
 * currently shown.
 */
package com.yu.wktflipcourse.yunxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.yu.wktflipcourse.ContextUtil;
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

public class P2PMessageActivity extends AppCompatActivity {

    /**
     * Extra key for the notice list type; start(Context, int) writes the same literal, so the two
     * must stay equal.
     */
    private static final String sNoticeCode = "noticeCode";

    /**
     * Session type of the chat on screen; set in onCreate and again by switchFragment, and read by
     * onActivityResult to pick the fragment.
     */
    private SessionTypeEnum mSessionType;
    /**
     * Last P2P chat fragment created; it stays set after a team chat replaces it, which is why
     * onActivityResult also checks mSessionType.
     */
    private MsgCenterRightP2PFragment mRightP2PFragment;
    private MsgCenterRightTeamFragment mRightTeamFragment;


    /**
     * With FLAG_ACTIVITY_SINGLE_TOP an instance already on top is reused, and onNewIntent shows the
     * new chat.
     */
    public static void start(Context context, String account, SessionTypeEnum sessionType, SessionCustomization customization) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("type", sessionType);
        intent.putExtra("customization", customization);
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * As above, with the partner's nickname, which then stays the chat's title.
     */
    public static void start(Context context, String account, SessionTypeEnum sessionType, String nickName, SessionCustomization customization) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("type", sessionType);
        intent.putExtra("nickName", nickName);
        intent.putExtra("customization", customization);
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the notice list: no account extra is set, so onCreate takes its notice branch with
     * this type.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.putExtra("noticeCode", type);
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to at most one fragment: the P2P one while a P2P chat is shown, else the team
        // one while a team chat is shown; otherwise nothing receives them.
        if (mRightP2PFragment != null && mSessionType == SessionTypeEnum.P2P) {
            mRightP2PFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (mRightTeamFragment != null && mSessionType == SessionTypeEnum.Team) {
                mRightTeamFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunxin_message_activity);
        Bundle extras = getIntent().getExtras();
        String info = extras.getString("account");
        mSessionType = (SessionTypeEnum) extras.getSerializable("type");
        SessionCustomization customization = (SessionCustomization) extras.getSerializable("customization");
        // getInt yields 0 when the extra is missing, as it is for every chat start.
        int type = extras.getInt(sNoticeCode);
        // No account: show the notice list instead of a chat session
        if (info == null) {
            switchFragmentContent(MsgCenterRightFragment.newInstance(type));
            return;
        }
        // Runs for every chat start.
        getNEGetWkInfo(info);
        // The permission check answers later, so the fragment is shown at once and the screen may
        // close afterwards if access is denied.
        switchFragment(info, mSessionType, customization);
    }

    /**
     * A chat started while this screen is on top (FLAG_ACTIVITY_SINGLE_TOP) replaces the one shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before switchFragment, which reads the nickName extra through getIntent();
        // without it the previous intent's nickname would title the new chat.
        setIntent(intent);
        String info = intent.getStringExtra("account");
        // An intent without an account, such as a notice start, leaves the current content as it
        // is.
        if (info != null) {
            getNEGetWkInfo(info);
            switchFragment(info, (SessionTypeEnum) intent.getSerializableExtra("type"),
                    (SessionCustomization) intent.getSerializableExtra("customization"));
        }
    }

    /**
     * Request codes for the two lookups below; each is passed as both the first and third argument
     * of its Commond.
     */
    private static final int NE_PERSON_IS_HAVE_PERMISSION = 184;
    private static final int NE_GET_WK_INFO = 185;

    /**
     * First step of the access check: looks up the partner by account name and, on success, hands
     * the returned AccountId to getNEPersonIsHavePermission. On failure the error text is toasted
     * and the chain stops.
     */
    private void getNEGetWkInfo(String personName) {
        NEGetWkInfoParamViewModel param = new NEGetWkInfoParamViewModel("", personName);
        Commond commond = new Commond(NE_GET_WK_INFO, param, NE_GET_WK_INFO);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                // ReturnType is compared case-insensitively with "Success"; any other value means
                // getObject carries an error string instead of a view model.
                if (!commond.getReturnType().equalsIgnoreCase("Success")) {
                    String errInfo = (String) commond.getObject();
                    ErrorToast.showToast(P2PMessageActivity.this, errInfo);
                } else {
                    NEWkInfoViewModel result = (NEWkInfoViewModel) commond.getObject();
                    getNEPersonIsHavePermission(result.AccountId);
                }
            }
        });
        // Queues the request on the shared MakeWork; the listener receives the finished Commond.
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Second step: asks whether the current student may message this account within the current
     * chat class, reading CommonModel.sStudentId and CommonModel.sCurrentChatClassId at call time.
     */
    private void getNEPersonIsHavePermission(int personName) {
        int ownAccountId = CommonModel.sStudentId;
        NEPersonIsHavePermissParamViewModel param = new NEPersonIsHavePermissParamViewModel(ownAccountId, personName,
                CommonModel.sCurrentChatClassId);
        Commond commond = new Commond(NE_PERSON_IS_HAVE_PERMISSION, param, NE_PERSON_IS_HAVE_PERMISSION);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (!commond.getReturnType().equalsIgnoreCase("Success")) {
                    String errInfo = (String) commond.getObject();
                    ErrorToast.showToast(P2PMessageActivity.this, errInfo);
                } else {
                    NEAccountOwnOtherViewModel result = (NEAccountOwnOtherViewModel) commond.getObject();
                    // A false flag shows the closed-permission message and exits this screen; a
                    // true flag leaves the chat open with no further action.
                    if (!result.PersonHavePermiss) {
                        ErrorToast.showToast(P2PMessageActivity.this, ContextUtil.getInstance().
                                getString(R.string.permissions_has_closed_cannot_send_messages));
                        Utils.exitActivity(P2PMessageActivity.this);
                    }
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Each call builds a new fragment, so switching chats drops the earlier chat fragment; the
     * nickname always comes from the current intent.
     */
    private void switchFragment(String info, SessionTypeEnum sessionType, SessionCustomization customization) {
        TFragment fragment = null;
        mSessionType = sessionType;
        if (sessionType == SessionTypeEnum.P2P) {
            fragment = mRightP2PFragment = MsgCenterRightP2PFragment.newInstance(info, getIntent().getStringExtra("nickName"), customization);
        } else {
            if (sessionType == SessionTypeEnum.Team) {
                fragment = mRightTeamFragment = MsgCenterRightTeamFragment.newInstance(info, sessionType, customization);
            }
        }
        switchFragmentContent(fragment);
    }

    private void switchFragmentContent(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Replacing into the fragment's own container removes whatever was shown there, whether
        // the notice list or another chat.
        transaction.replace(fragment.getContainerId(), fragment);
        try {
            // commitAllowingStateLoss lets the swap go through even after the activity state is
            // saved, as can happen when onNewIntent arrives; such a change may be lost if the
            // activity is recreated.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Utils.controlYUNXINNotice is called on resume and again on stop, so it is re-run at both
     * visibility changes of this screen.
     */
    protected void onResume() {
        super.onResume();
        Utils.controlYUNXINNotice();
    }

    protected void onStop() {
        super.onStop();
        Utils.controlYUNXINNotice();
    }

}
