/*
 * Hosts the message center: it makes sure the chat SDK is logged in, then shows a left pane and,
 * when launched from a notification, opens that chat. onCreate shows a progress dialog until the
 * SDK's post-login data sync completes, then picks one of three paths: log in now, or build the UI
 * at once. Login first tries the account and token stored in Preferences. If that fails, it posts
 * a Commond to StartThread.sMakeWork to fetch fresh credentials from the app server and logs in
 * with those. Every successful login ends in onInit. The static helpers cast the given context to
 * this activity and forward to P2PMessageActivity, and sAccountId must be set in onCreate before
 * any credential request is sent.
 */
package com.yu.wktflipcourse.yunxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.fragment.TabFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;

public class MsgCenterActivity extends TActionBarActivity implements MsgCenterLeftFragment.OnSearchBarListener {
    private static final String TAG = MsgCenterActivity.class.getSimpleName();
    private MsgCenterLeftFragment mMainFragment;

    /**
     * Used both as the Commond type and as its third argument when requesting chat credentials
     * from the server.
     */
    private static final int GET_YUNXIN_USER_INFO = 170;
    /**
     * Static so that the static login helpers and their callbacks can read it; it is set again on
     * each onCreate.
     */
    private static int sAccountId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunxin_message_center);
        // The listener closes the progress dialog once the sync finishes; the returned flag,
        // logged as sync completed, decides whether the dialog is shown at all.
        boolean isSync = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(
                new Observer<Void>() {
                    @Override
                    public void onEvent(Void v) {
                        DialogMaker.dismissProgressDialog();
                    }
                });
        Log.i(TAG, "sync completed = " + isSync);
        if (!isSync) {
            DialogMaker.showProgressDialog(this, this.getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }
        // Must be set before either login path runs, because a failed stored-credential login
        // falls back to doGetYunxinUserInfo, which sends this id.
        sAccountId = Utils.getLastUserId(this);
        String fromFlag = getIntent().getStringExtra("fromFlag");
        // An explicit login is forced in two cases: the caller passed fromFlag isNoLocation while
        // CommonModel.sYuxinLoginFlag is false, or the SDK reports it won't log in automatically.
        // Otherwise the UI is built immediately.
        if (fromFlag != null && !CommonModel.sYuxinLoginFlag && "isNoLocation".equalsIgnoreCase(fromFlag)) {
            doYunXinLogin(this);
        } else if (NIMClient.getStatus().wontAutoLogin()) {
            doYunXinLogin(this);
        } else {
            onInit();
        }
    }

    /**
     * Reached directly from onCreate or from a login success callback; it shows the left pane
     * first, then opens a chat if the intent carried a notification.
     */
    private void onInit() {
        showMainFragment();
        turnView();
    }

    /**
     * With no fromFlag extra, a nonzero CommonModel.sStudentId selects isNoLocation and zero
     * selects isLocation; for example, sStudentId 5 with no extra shows MsgCenterLeftFragment. A
     * flag matching neither value shows no pane.
     */
    private void showMainFragment() {
        String fromFlag = getIntent().getStringExtra("fromFlag");
        if (fromFlag == null || "".equalsIgnoreCase(fromFlag)) {
            if (CommonModel.sStudentId != 0) {
                fromFlag = "isNoLocation";
            } else {
                fromFlag = "isLocation";
            }
        }
        if ("isLocation".equalsIgnoreCase(fromFlag)) {
            // onInit can run from an asynchronous login callback, so the fragment transaction is
            // skipped once the activity is destroyed.
            if (!isDestroyedCompatible()) {
                switchFragmentContent(new MsgCenterLocationLeftFragment());
            }
        } else if ("isNoLocation".equalsIgnoreCase(fromFlag)) {
            // Only this pane is kept in mMainFragment, and this check stops a repeated onInit from
            // replacing it; onBackPressed relies on the field being null for the location pane.
            if (mMainFragment == null) {
                if (!isDestroyedCompatible()) {
                    mMainFragment = new MsgCenterLeftFragment();
                    switchFragmentContent(mMainFragment);
                }
            }
        }
    }

    public static void start(Context context) {
        start(context, null);
    }

    private static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MsgCenterActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance, which then receives the new intent
        // through onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The main pane gets the first chance to handle back; if it declines, the task moves to
        // the background instead of the activity finishing.
        if (mMainFragment != null) {
            if (!mMainFragment.onBackPressed()) {
                moveTaskToBack(true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves no state, not even through super, so a recreated activity rebuilds its panes from
        // onCreate rather than restoring them.
        outState.clear();
    }

    /**
     * On a Success return type the reply object is used for a second login; on any other type the
     * reply object is shown as a toast through the application context.
     */
    private static void doGetYunxinUserInfo(final Context context) {
        final Commond commond = new Commond(GET_YUNXIN_USER_INFO, sAccountId, GET_YUNXIN_USER_INFO);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase(
                        "Success")) {
                    MsgCenterActivity.doYunXinLogin(commond, context);
                } else {
                    String msg = (String) commond.getObject();
                    ErrorToast.showToast(ContextUtil.getInstance(), msg);
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * On success the credentials are saved again, the notification settings are applied, the cache
     * build is started and onInit runs on the context, which must be this activity. Missing
     * credentials, a failure or an exception all fall back to fetching credentials from the
     * server.
     */
    private static void doYunXinLogin(final Context context) {
        final String account = Preferences.getUserAccount();
        final String token = Preferences.getUserToken();
        if (account != null && token != null) {
            Log.e("Yunxin", "user = " + account);
            LoginInfo info = new LoginInfo(account, token);
            RequestCallback callback =
                    new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                            YunxinCache.setAccount(account);
                            Preferences.saveUserAccount(account);
                            Preferences.saveUserToken(token);
                            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                            NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
                            DataCacheManager.buildDataCacheAsync();
                            ((MsgCenterActivity) context).onInit();
                        }

                        @Override
                        public void onFailed(int code) {
                            MsgCenterActivity.doGetYunxinUserInfo(context);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            MsgCenterActivity.doGetYunxinUserInfo(context);
                        }
                    };
            // The result arrives later through the callback, after onCreate has already returned.
            NIMClient.getService(AuthService.class).login(info).setCallback(callback);
        } else {
            doGetYunxinUserInfo(context);
        }
    }

    /**
     * Logs in with server-issued credentials. The stored ones were tried before them, so a failure
     * ends the login with a toast instead of trying them again.
     */
    private static void doYunXinLogin(Commond commond, final Context context) {
        // After a Success reply the object is read as a YunxinUser carrying the account id and
        // token.
        YunxinUser user = (YunxinUser) commond.getObject();
        final String account = user.getAccid();
        final String token = user.getToken();
        Log.e("Yunxin", "user = " + account);
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        YunxinCache.setAccount(account);
                        Preferences.saveUserAccount(account);
                        Preferences.saveUserToken(token);
                        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                        NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
                        DataCacheManager.buildDataCacheAsync();
                        ((MsgCenterActivity) context).onInit();
                    }

                    @Override
                    public void onFailed(int code) {
                        // No data sync follows a failed login, so the progress dialog has to be
                        // closed here.
                        DialogMaker.dismissProgressDialog();
                        ErrorToast.showToast(ContextUtil.getInstance(), ContextUtil.getInstance().getString(R.string.login_fail));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception is handled as a failure with code 0, giving the same toast.
                        onFailed(0);
                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * The context must be a MsgCenterActivity, or the cast throws ClassCastException.
     */
    public static void startChat(Context context, String sessionId, SessionTypeEnum sessionTypeEnum, SessionCustomization customization) {
        ((MsgCenterActivity) context).startChatActivity(context, sessionId, sessionTypeEnum, customization);
    }

    public static void startP2PChat(Context context, String sessionId, SessionTypeEnum sessionTypeEnum, String privateTabType, SessionCustomization customization) {
        ((MsgCenterActivity) context).startP2PChatActivity(context, sessionId, sessionTypeEnum, privateTabType, customization);
    }

    private void showRightFragment(Context context, int typeCode) {
        P2PMessageActivity.start(context, typeCode);
    }

    private void startChatActivity(Context context, String sessionId, SessionTypeEnum sessionTypeEnum, SessionCustomization customization) {
        // A null sessionId opens nothing.
        if (sessionId == null) {
            return;
        }
        P2PMessageActivity.start(context, sessionId, sessionTypeEnum, customization);
    }

    private void startP2PChatActivity(Context context, String sessionId, SessionTypeEnum sessionTypeEnum, String privateTabType, SessionCustomization customization) {
        if (sessionId == null) {
            return;
        }
        P2PMessageActivity.start(context, sessionId, sessionTypeEnum, privateTabType, customization);
    }

    /**
     * Turns a pane index into a type code by adding one, so 0 gives 1 and 1 gives 2; an index
     * whose type code would exceed 2 is ignored.
     */
    public static void getDetailedNotify(Context context, int typeCode) {
        if (typeCode + 1 > 2) {
            return;
        }
        ((MsgCenterActivity) context).showRightFragment(context, typeCode + 1);
    }

    @Override
    public void onSearch(String query, int currentIndex, TabFragment tFragment) {
        // Each tab index assumes a concrete fragment type: 0 recent sessions, 1 friends, 2 groups;
        // other indexes do nothing.
        switch (currentIndex) {
            case 0:
                ((SessionListFragment) tFragment).doRencentSearch(query);
                break;

            case 1:
                ((FriendsListFragment) tFragment).doFriendSearch(query);
                break;

            case 2:
                ((GroupListFragment) tFragment).doGroupSearch(query);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With SINGLE_TOP, storing the new intent lets turnView read this launch's notification
        // extras rather than those of the first launch.
        setIntent(intent);
        turnView();
    }

    private void turnView() {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra(
                "com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only a notification carrying exactly one message opens that chat directly; zero or
        // several messages leave the message center showing.
        if (messages != null && messages.size() == 1) {
            IMMessage message = messages.get(0);
            startChat(MsgCenterActivity.this, message.getSessionId(),
                    message.getSessionType(), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same Utils call runs on both resume and stop, so it runs at each foreground change.
        Utils.controlYUNXINNotice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.controlYUNXINNotice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes through onBackPressed and consumes the event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
