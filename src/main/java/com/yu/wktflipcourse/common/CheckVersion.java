/*
 * Checks the installed app version against the server and, when a newer one exists, downloads the
 * new package while showing a progress notification. compareVersion sends a version request
 * through StartThread.sMakeWork; its success callback stores the version model and calls
 * getSoftwareDetail, whose callback stores the detail model and calls showUpdateDialog. Choosing
 * "update now" in either update dialog runs APKTask, whose background downFile reports progress
 * through mHandler (the notification) and finishes through mHandler2 (toast and endUpdate) and
 * install (the completion listener). The login listener, the update-visibility listener and the
 * version model are static, so the last registration or result applies to every instance.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.SoftwareVersionViewModel;
import com.yu.wktflipcourse.bean.SoftwareViewModel;
import com.yu.wktflipcoursephone.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CheckVersion {
    private NotificationManager mManager = null;

    /**
     * Set by downFile to the last path segment of the download URL; for example, a URL ending in
     * /files/app.apk gives app.apk. The file is written under external storage in DOWNLOAD_PATH
     * with this name.
     */
    public static String sFilename;
    private static final String DOWNLOAD_PATH = "/WDWK/";
    private static final int GET_SOFTWARE_VERSION              = 8;
    private static final int GET_SOFTWARE_DETAIL               = 43;
    /**
     * Static, so it keeps the latest compareVersion result across instances; showUpdateDialog does
     * nothing while it is null.
     */
    private static SoftwareVersionViewModel        sSoftwareVersionViewModel;
    private Context                                mContext;
    /**
     * Total byte count taken from the response's content length; it is the divisor for the
     * progress percentage.
     */
    private long                                   mFileSize;
    private long                                   mDownLoadFileSize;
    private NotificationCompat.Builder             mBuilder;
    private DownloadCompleteListener               mDownloadCompleteListener;
    private static final int DOWNLOAD_FAIL = 3;
    private static final int PAD_APK_ID = 2;
    /**
     * Decides what happens when no update is needed: 1 shows the "already latest" dialog, 0
     * continues to login, and any other value does nothing.
     */
    private int mFlag;
    private static DoLoginListener sListener;
    private static UpdateMessageVisibleListener sUpdateMessageVisibleListener;
    private String mVersionName;
    private ProgressBar mProgressBarCenter;
    private SoftwareViewModel mSoftwareViewModel = null;
    public CheckVersion(Context context, DownloadCompleteListener listener){
        mContext = context;
        mDownloadCompleteListener = listener;
        // On Android O and later the channel must exist before a notification posted to it can
        // appear; earlier versions have no channels.
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
        // channelId already holds its value here because instance field initializers run before
        // the constructor body.
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.drawable.studcnt_class_logo);
        mBuilder.setContentTitle(mContext.getString(R.string.app_name));
        mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(mContext, APKTask.class), 0));
        mBuilder.setChannelId(channelId);
    }

    public static void registerDoLoginListener(DoLoginListener listener){
        sListener = listener;
    }

    public void setCheckFlag(int flag){
        mFlag = flag;
    }

    public static void registerUpdateMessageVisibleListener(UpdateMessageVisibleListener sUpdateMessageVisibleListener) {
        CheckVersion.sUpdateMessageVisibleListener = sUpdateMessageVisibleListener;
    }

    /**
     * 版本比较
     */

    public void compareVersion(String version, final ProgressBar progressBar){
        // Keeps the version and the bar for the later callbacks: showUpdateDialog compares the
        // version, and the bar is hidden again when a dialog button is pressed. On success the
        // detail request follows, so the dialog appears only after both responses arrive; on
        // failure the returned object is shown as the error text.
        mVersionName = version;
        mProgressBarCenter = progressBar;
        Utils.showProgressBar(progressBar, true);
        Commond commond = new Commond(GET_SOFTWARE_VERSION, null, GET_SOFTWARE_VERSION);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(progressBar, false);
                if(commond.getReturnType().equalsIgnoreCase("Success")){
                    sSoftwareVersionViewModel = (SoftwareVersionViewModel) commond.getObject();
                    getSoftwareDetail();
                }
                else{
                    ErrorToast.showToast(mContext, (String) commond.getObject());
                }
            }
        });

        // Queues the command; the listener runs when MakeWork reports the state change.
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Returns true only when the current version is below updateVersion, comparing part by part as
     * integers. Tracing "1.2.3" against "1.3.0": the first parts are equal so the loop continues,
     * then 2 < 3 gives true. "1.4.0" against "1.3.9" stops at 4 > 3 with false, and equal versions
     * run out the loop with false. updateVersion must have exactly three dot parts or the result
     * is false; currVersion needs at least three numeric parts, or an exception is thrown.
     */
    private boolean isForceUpdate(String currVersion, String updateVersion){
        if(updateVersion == null){
            return false;
        }
        currVersion = currVersion.replace(" ", "");
        updateVersion = updateVersion.replace(" ", "");
        String[] arrayCurr = currVersion.split("\\.");
        String[] arrayUpdate = updateVersion.split("\\.");
        if(arrayUpdate.length != 3){
            return false;
        }
        boolean flag = false;
        for(int i = 0; i < 3; i++){
            if(Integer.parseInt(arrayCurr[i]) <= Integer.parseInt(arrayUpdate[i])){
                if(Integer.parseInt(arrayCurr[i]) < Integer.parseInt(arrayUpdate[i])){
                    flag = true;
                    break;
                }
                else{
                    if(Integer.parseInt(arrayCurr[i]) != Integer.parseInt(arrayUpdate[i])){
                        break;
                    }
                    continue;
                }
            }
            else{
                break;
            }
        }
        return flag;
    }
    /**
     * Same comparison as isForceUpdate. showUpdateDialog passes the server's Version here and
     * MinVersion there, so a version below MinVersion forces the update and one below only Version
     * merely offers it.
     */
    private boolean isUpdate(String currVersion, String updateVersion){
        if(updateVersion == null){
            return false;
        }
        currVersion = currVersion.replace(" ", "");
        updateVersion = updateVersion.replace(" ", "");
        String[] arrayCurr = currVersion.split("\\.");
        String[] arrayUpdate = updateVersion.split("\\.");
        if(arrayUpdate.length != 3){
            return false;
        }
        boolean flag = false;
        for(int i = 0; i < 3; i++){
            if(Integer.parseInt(arrayCurr[i]) <= Integer.parseInt(arrayUpdate[i])){
                if(Integer.parseInt(arrayCurr[i]) < Integer.parseInt(arrayUpdate[i])){
                    flag = true;
                    break;
                }
                else{
                    if(Integer.parseInt(arrayCurr[i]) != Integer.parseInt(arrayUpdate[i])){
                        break;
                    }
                    continue;
                }
            }
            else{
                break;
            }
        }
        return flag;
    }

    /**
     * Requests the software detail with the argument "2"; its Description fills the dialog and its
     * Url is what APKTask downloads.
     */
    private void getSoftwareDetail(){
        Commond commond = new Commond(GET_SOFTWARE_DETAIL, "2", GET_SOFTWARE_DETAIL);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if(commond.getReturnType().equalsIgnoreCase("Success")){
                    mSoftwareViewModel = (SoftwareViewModel) commond.getObject();
                    showUpdateDialog(mSoftwareViewModel);
                }
                else{
                    ErrorToast.showToast(mContext, (String) commond.getObject());
                }
            }
        });

        StartThread.sMakeWork.setMessage(commond);
    }
    /**
     * The forced check runs first, so a version below MinVersion never reaches the optional
     * dialog. When there is no update, mFlag chooses between the confirmation dialog and login.
     */
    private void showUpdateDialog(SoftwareViewModel softwareViewModel){
        if(sSoftwareVersionViewModel == null){
            return;
        }
        if(isForceUpdate(mVersionName, sSoftwareVersionViewModel.MinVersion)){
            //强制更新
            showForceUpdateDialog(softwareViewModel.Description);
        }
        else if(isUpdate(mVersionName, sSoftwareVersionViewModel.Version)){
            //非强制更新
            showNoForceUpdateDialog(softwareViewModel.Description);
        }
        else{
            if(mFlag == 1){
                showSureDialog();
            }
            else if(mFlag == 0){
                // Login proceeds only when a listener is registered and the stored compliance
                // state parses as true.
                if(sListener != null && checkComplianceState()) {
                    sListener.doLogin();
                }
            }
        }
    }
    private boolean checkComplianceState(){
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other stored
        // text counts as not compliant.
        return (!TextUtils.isEmpty(Utils.getComplianceState(mContext))
                && Boolean.parseBoolean(Utils.getComplianceState(mContext)));
    }
    private void showForceUpdateDialog(String string){
        // The context must be an Activity, both for this cast and because the exit button finishes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity)mContext);
        builder.setTitle(mContext.getString(R.string.critical_update))
                .setMessage(string)
                .setPositiveButton(mContext.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks a download as in progress; install and the failure branch set it
                        // back to false.
                        CommonModel.sIsDownLoadSoftWare = true;//有版本更新
                        Utils.showProgressBar(mProgressBarCenter, false);
                        if(null != sUpdateMessageVisibleListener){
                            sUpdateMessageVisibleListener.beginUpdate();
                        }
                        // Runs downFile off the main thread; doInBackground does not read the
                        // three null arguments.
                        new APKTask().execute(new Void[] {null, null, null});
                    }
                }).setNegativeButton(mContext.getString(R.string.exit_system), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonModel.sIsDownLoadSoftWare = false;
                Utils.showProgressBar(mProgressBarCenter, false);
                ((Activity)mContext).finish();
            }
        }).show();
    }
    private void showSureDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.version_update))
                .setMessage(mContext.getString(R.string.current_latest_version))
                .setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }
    private void showNoForceUpdateDialog(String string){
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity)mContext);
        builder.setTitle(mContext.getString(R.string.version_update))
                .setMessage(string).setPositiveButton(mContext.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonModel.sIsDownLoadSoftWare = true;//有版本更新
                        Utils.showProgressBar(mProgressBarCenter, false);
                        if(null != sUpdateMessageVisibleListener){
                            sUpdateMessageVisibleListener.beginUpdate();
                        }
                        new APKTask().execute(new Void[] {null, null, null});
                    }
                }).setNegativeButton(mContext.getString(R.string.later_to_say), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonModel.sIsDownLoadSoftWare = false;
                        Utils.showProgressBar(mProgressBarCenter, false);
                        // Only in the login flow (flag 0) does postponing the update go on to
                        // login, and no compliance check is made here.
                        if(mFlag == 0){
                            if(sListener != null){
                                sListener.doLogin();
                            }
                        }
                    }
                }).show();
    }
    /**
     * Reads mSoftwareViewModel.Url, so it must start only after getSoftwareDetail has stored the
     * detail model.
     */
    private class APKTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            downFile(mSoftwareViewModel.Url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Id of the low-importance channel created in the constructor and set on the builder.
     */
    String channelId = "update_pad";
    String channelName = "版本更新_pad";

    public interface DoLoginListener{
        void doLogin();
    }

    public interface UpdateMessageVisibleListener {
        void beginUpdate();
        void endUpdate();
    }

    /**
     * Updates the single download notification, which has id 0. Messages reach it through sendMsg,
     * which calls handleMessage directly, so this code runs on the download thread and not on the
     * handler's looper. Updates are skipped when that thread is interrupted.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!Thread.currentThread().isInterrupted()){
                switch (msg.what) {
                    case 0:
                        mBuilder.setProgress(100, 0, false);
                        break;
                    case 1:
                        // Percentage of bytes read. For example, 5,242,880 of 20,971,520 bytes
                        // gives 524,288,000 / 20,971,520 = 25. The multiplication is done in long,
                        // so large files do not overflow.
                        int progress = (int)((mDownLoadFileSize * 100) / mFileSize);
                        mBuilder.setProgress(100, progress, false);
                        mManager.notify(0, mBuilder.build());
                        break;
                    // Completion: install notifies the listeners, then the notification is shown
                    // at 100% and cancelled straight away, which removes it.
                    case 2:
                        install();
                        mBuilder.setContentTitle("下载完成。");
                        mBuilder.setProgress(100, 100, false);
                        mManager.notify(0, mBuilder.build());
                        mManager.cancel(0);
                        break;
                    // Falls through to default, which only breaks.
                    case DOWNLOAD_FAIL:
                        CommonModel.sIsDownLoadSoftWare = false;
                        mBuilder.setContentTitle("下载失败！");
                        mBuilder.setProgress(100, 0, false);
                        mManager.notify(0, mBuilder.build());

                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * built this CheckVersion. sendMessage queues work there, so the toast and endUpdate run on
     * that thread even when sent from the download thread. what 1 means success and 2 means a
     * failure carrying the error text.
     */
    private Handler mHandler2 = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what)
            {
                case 1:
                    if(null != sUpdateMessageVisibleListener){
                        sUpdateMessageVisibleListener.endUpdate();
                    }
                    break;
                case 2:
                    String error = msg.obj.toString();
                    ErrorToast.showToast(mContext,error);
                    if(null != sUpdateMessageVisibleListener){
                        sUpdateMessageVisibleListener.endUpdate();
                    }
                    break;
                default:break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Streams the file in chunks of up to 1 MiB and reports progress after each read. Success
     * sends 2, which leads to install. Any exception, including a content length of zero or less,
     * sends the error text to mHandler2 and then DOWNLOAD_FAIL. Both streams are closed in
     * finally, and errors from closing are swallowed.
     */
    private void downFile(final String url) {
        mDownLoadFileSize = 0;
        mFileSize = 0;
        sFilename = url.substring(url.lastIndexOf("/") + 1);
        // Prepared with what 2 up front but sent only from the catch block, to mHandler2, where 2
        // means an error.
        Message msg = new Message();
        msg.what = 2;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            sendMsg(0);
            URL url2 = new URL(url);
            URLConnection con = url2.openConnection();
            con.setConnectTimeout(20 * 1000);
            con.connect();
            is = con.getInputStream();
            mFileSize = con.getContentLength();
            if(mFileSize <= 0){
                throw new Exception(mContext.getString(R.string.io_exception_on_num));
            }
            fos = new FileOutputStream(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + sFilename);
            byte[] buff = new byte[1024 * 1024];
            int to = 0;
            while((to = is.read(buff)) != -1){
                fos.write(buff, 0, to);
                mDownLoadFileSize = mDownLoadFileSize + to;
                sendMsg(1);
            }
            Thread.sleep(400);
            sendMsg(2);
        } catch (Exception e) {
            // Some exceptions have a null message, so toString supplies text that includes the
            // class name.
            msg.obj = e.getMessage() != null ? e.getMessage() : e.toString();
            mHandler2.sendMessage(msg);
            sendMsg(DOWNLOAD_FAIL);
        }
        finally {
            try {
                if(is != null){
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e2) {
            }
        }
    }
    /**
     * Builds a message for mHandler and runs it synchronously on the calling thread.
     */
    private void sendMsg(int what){
        Message msg = new Message();
        msg.what = what;
        mHandler.handleMessage(msg);
    }

    /**
     * Clears the download flag and queues what 1 on mHandler2 so that endUpdate runs on its
     * looper. It then calls the completion listener directly on the current thread.
     */
    private void install() {
        CommonModel.sIsDownLoadSoftWare = false;
        Message message = new Message();
        message.what = 1;
        mHandler2.sendMessage(message);

        if (null != mDownloadCompleteListener) {
            mDownloadCompleteListener.downLoadComplete();
        }
    }

    public interface DownloadCompleteListener {
        void downLoadComplete();
    }
}
