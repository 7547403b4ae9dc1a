/*
 * Downloads push messages on an IntentService worker thread and turns each outcome into a
 * status-bar notification, an install, or a silent-message handler call. onHandleIntent reads a
 * MessageData extra and adds it to the static pendingDownloads queue. It may post a first progress
 * notification, then builds a DownloadTask2 with a DownloadCallback. The static helpers
 * showDownloadStatusNotification and onDownloadFinished receive the service instance and act on
 * the download's status or result. onCreate must run before any intent is handled, because it
 * creates notifyHandler and notificationManager and looks up the optional progress layout ids;
 * dispatchQueued later shows the queued tasks already marked downloaded.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.ApiHelper;
import cn.jpush.android.inapp.DownloadRecorder;
import cn.jpush.android.inapp.InAppChecker;
import cn.jpush.android.inapp.MessageData;
import cn.jpush.android.inapp.RichMessage;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {
    public DownloadService() {
        // The static initializer has filled strings before any constructor runs, so strings[0] is
        // ready here; IntentService uses this argument as its worker thread name.
        super(strings[0]);
        handler = new ServiceHandler(this);
    }

    Handler handler;

    private Integer titleViewId = 0;
    private Integer progressViewId = 0;
    private Integer iconViewId = 0;
    private Integer progressTextViewId = 0;
    private Integer layoutId = 0;
    private RemoteViews remoteViews;

    /**
     * Static, so one Bundle is created by the first onCreate and shared by every later service
     * instance and every DownloadTask2.
     */
    private static Bundle bundle;

    /**
     * Built lazily by updateProgress and reused for each later progress update of this instance.
     */
    private Notification notification;
    NotificationManager notificationManager;
    private DownloadHandler notifyHandler;

    MessageData currentTask;

    /**
     * Static and thread-safe, because it is filled on the worker thread and drained by
     * dispatchQueued from other callers; a task stays here until dispatchQueued finds it
     * downloaded.
     */
    public static ConcurrentLinkedQueue<MessageData> pendingDownloads = new ConcurrentLinkedQueue<MessageData>();

    public static void dispatchQueued(Context appCntext) {
        Logger.debug();
        // Unfinished tasks are collected first and re-offered only after the loop; offering them
        // inside the loop would make poll return them again and the loop would never end.
        ArrayList<MessageData> retryMsg = new ArrayList<MessageData>();
        while (true) {
            MessageData task = pendingDownloads.poll();
            if (task == null) {
                break;
            }
            if (task.downloaded) {
                Logger.debug();
                ServiceInterface.showMessage(appCntext, task);
            } else {
                Logger.info();
                retryMsg.add(task);
            }
        }
        for (MessageData msgData : retryMsg) {
            pendingDownloads.offer(msgData);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug();
        // A missing or non-MessageData extra ends the intent before anything is queued or shown.
        currentTask = (MessageData) intent.getSerializableExtra(strings[1]);
        if (null == currentTask) {
            Logger.warn();
            return;
        }

        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(strings[2])) {
            Logger.warn();
            // Message 0 tells DownloadHandler that storage is unavailable; the task is not queued,
            // so dispatchQueued never sees it.
            notifyHandler.sendEmptyMessage(0);
            return;
        }

        if(currentTask.skipDownload) {
        	Logger.debug();
        	return;
        }
        if (currentTask.reportDownload) {
            // 1012 is the action code reported for this task before its download starts.
            ServiceInterface.reportAction(currentTask.messageId, 1012, this);
        }

        // contains uses equals, so a task that is re-sent, for example from a retry notification,
        // is not queued twice.
        if (!pendingDownloads.contains(currentTask)) {
            pendingDownloads.offer(currentTask);
        }

        // The second argument 1 selects the id for the progress notification; showTaskNotification
        // asks with 0.
        int notifyID = ApiHelper.getNotificationId(currentTask, 1);

        boolean isRootActivity = false;
        if (currentTask.isSilent()) {
            isRootActivity = true;
        } else {
            boolean checked = false;
            // A rich message whose check matches gets no progress notification and counts as a
            // root-activity task; one that fails the check shows 0% progress at once.
            if (currentTask.isRichMessage()) {
                RichMessage richMessage = (RichMessage) currentTask;
                if (InAppChecker.matches(richMessage.checkKey, richMessage.checkValue, this)) {
                    checked = true;
                } else {
                    updateProgress(currentTask, notifyID, 0, 0);
                }
            }
            if (checked || currentTask.isNotificationMessage()) {
                isRootActivity = true;
            }
        }
        // Lowering the priority keeps download work from competing with the app's other threads on
        // this worker thread.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // Only the constructor call hands the task on; the DownloadTask2 object itself is not
        // kept, and the 3000 argument is passed through unchanged.
        new DownloadTask2(this, currentTask, bundle,
                new DownloadCallback(this, isRootActivity, notifyID), 3000);

    }

    @Override
    public void onCreate() {
        Logger.debug();
        super.onCreate();

        notifyHandler = new DownloadHandler(this, getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(strings[15]);
        // Only the first instance creates the shared bundle; later ones reuse it and keep whatever
        // it already holds.
        if (null == bundle) {
            bundle = new Bundle();
        }

        try {
            // get layout id
            if (layoutId == 0) {
                // An empty map leaves layoutId at 0, and updateProgress then falls back to the
                // plain notification. A map without the key sets it to null, which is why
                // updateProgress also tests for null.
                HashMap<String, Integer> layoutIds = ApiHelper.getResourceIds(strings[17], new String[]{strings[16]});
                if (layoutIds.size() > 0) {
                    layoutId = layoutIds.get(strings[16]);
                }

                // get resource ids
                HashMap<String, Integer> resourceIds = ApiHelper.getResourceIds(strings[13], new String[]{
                        strings[19],
                        strings[20],
                        strings[14],
                        strings[18],
                });
                // If none of the view ids resolve, all four stay 0, but layoutId may still be set.
                if (resourceIds.size() > 0) {
                    titleViewId = resourceIds.get(strings[19]);
                    progressViewId = resourceIds.get(strings[20]);
                    iconViewId = resourceIds.get(strings[14]);
                    progressTextViewId = resourceIds.get(strings[18]);
                }
            }
        } catch (Exception ext) {
            Logger.exception();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug();
        super.onDestroy();
    }

    final void updateProgress(MessageData task, int notificationId, long finished,
                        long length) {
        if (null == notification) {
            // Progress notifications are ongoing, so the user cannot swipe them away, and their
            // content intent is empty, so tapping does nothing.
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.defaults = Notification.DEFAULT_LIGHTS;
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent
                    .getActivity(this.getApplicationContext(), notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = contentIntent;
        }

        String title = task.title;
        // if layout not null, put more information to remoteViews
        String content = strings[21];
        // Progress is a percentage: 512 of 2048 bytes gives (512/2048)*100 = 25. With 0 and 0 the
        // division gives NaN, which casts to 0, and the length check keeps the number out of the
        // fallback text.
        int downProgress = (int) (((float) finished / (float) length) * 100);
        if (length > 0) {
            content += downProgress + "";
        }
        if (layoutId != null && layoutId > 0) {
            // Title and icon are set only when the RemoteViews is first created; later calls
            // change only the progress text and bar.
            if (remoteViews == null) {
                remoteViews = new RemoteViews(getPackageName(), layoutId);
                remoteViews.setTextViewText(titleViewId, title);
                remoteViews.setImageViewResource(iconViewId, PushConfig.iconResId);
            }

            remoteViews.setTextViewText(progressTextViewId, downProgress + "");
            remoteViews.setProgressBar(progressViewId, 100, downProgress, false);

            notification.contentView = remoteViews;
        } else {
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent
                    .getActivity(this.getApplicationContext(), notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, title, content, contentIntent);
        }

        notificationManager.notify(notificationId, notification);
    }

    final void showTaskNotification(MessageData task, boolean isFailed) {
        boolean hasCard = false;

        Intent intent = null;
        boolean richpush = false;

        hasCard = task.hasCard();

        // A rich message that completed normally routes through PushReceiver with a display mode
        // chosen by whether it has a card. Failed or non-rich tasks use the intent built by
        // SystemUtils.
        if (task.isRichMessage() && !isFailed) {
            richpush = true;
            intent = new Intent();
            intent.putExtra(strings[1], task);
            intent.setClass(getApplicationContext(), PushReceiver.class);
            intent.setAction(strings[7]);
            task.displayMode = task.hasCard()? strings[9]: strings[8];
        } else {
            intent = SystemUtils.createIntent(getApplicationContext(), task, false);
        }

        int notifyID = ApiHelper.getNotificationId(task, 0);

        // use notification
        Notification notification = ApiHelper.buildNotification(getApplicationContext(), notifyID,
                intent, task, hasCard, richpush);
        if (null != notification) {
            notificationManager.notify(notifyID, notification);
        } else {
            Logger.error();
        }
    }

    static void showDownloadStatusNotification(DownloadService service, int notificationId,
                                               MessageData task, int status) {
        // Status 0 shows nothing, and silent tasks never get a status notification.
        if (status == 0) {
            return;
        }
        if (!task.isSilent()) {
            int flags = Notification.FLAG_INSISTENT;
            String content;
            // Statuses 2 and 3 use FLAG_INSISTENT. Status 1 is posted as ongoing. Any other status
            // returns without notifying.
            if (2 == status) {
                content = strings[11];
            } else if (3 == status) {
                content = strings[10];
            } else {
                if (1 != status) {
                    return;
                }
                content = strings[12];
                flags = Notification.FLAG_ONGOING_EVENT;
            }
            String title = task.title;
            Intent intent = new Intent();
            // a retryable status restarts this service with the task
            if (DownloadTask2.canRetry(status)) {
                intent.setClass(service.getApplicationContext(), DownloadService.class);
                task.downloadStatus = -1;
                intent.putExtra(strings[1], task);
            }
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.when = System.currentTimeMillis();
            notification.flags = flags;
            PendingIntent contentIntent = PendingIntent.getService(service, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(service.getApplicationContext(), title, content, contentIntent);
            service.notificationManager.notify(notificationId, notification);
        }
    }

    static void onDownloadFinished(DownloadService service, MessageData task) {
        // Silent tasks skip the whole notification and install logic and go to
        // SystemUtils.handleSilentDownload.
        if (task.isSilent()) {
            SystemUtils.handleSilentDownload(service.getApplicationContext(), task);
            return;
        }
        String filePath = task.getFilePath();
        if (task.isRichMessage() && !TextUtils.isEmpty(filePath)) {
            RichMessage richMessage = (RichMessage) task;
            String action = richMessage.hasAction ? richMessage.action : strings[6];
            PackageInfo info = null;
            try {
                // Failure to read the archive only logs, and packageName then falls back to empty.
                info = service.getPackageManager().getPackageArchiveInfo(filePath, 16384);
            } catch (Exception ext) {
                Logger.exception();
            }
            String packageName;
            if (info != null) {
                packageName = info.packageName;
            } else {
                packageName = "";
            }
            // fall back to the message's package name when the archive has none
            DownloadRecorder.record(service, task,
                    TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(richMessage.packageName)
                            ? richMessage.packageName : packageName, action);
            // When the check does not match, the notification and install flags decide what
            // happens and the method returns. When it matches, the task gets the isFailed variant
            // of its notification.
            if (!InAppChecker.matches(richMessage.checkKey, richMessage.checkValue, service.getApplicationContext())) {
                if (richMessage.showNotification) {
                    service.showTaskNotification(task, false);
                }
                if (richMessage.autoInstall) {
                    SystemUtils.installApk(service.getApplicationContext(), filePath);
                }
                if (!richMessage.showNotification && !richMessage.autoInstall) {
                    Logger.debug();
                }
                return;
            }
            service.showTaskNotification(task, true);
        } else {
            // Notification messages only notify when a file path exists; every other task with no
            // path just logs.
            if (task.isNotificationMessage() && !TextUtils.isEmpty(filePath)) {
                service.showTaskNotification(task, false);
                return;
            }
            Logger.debug();
        }
    }

    public static boolean hasPendingTasks() {
        // size on a ConcurrentLinkedQueue walks the whole queue, so this check costs time in
        // proportion to the queued tasks.
        return pendingDownloads.size() > 0;
    }


    static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with one of five keys, picked by its position mod 5: positions 0
        // to 4 use 94, 32, 67, 115 and 7, and position 5 starts again at 94. The result is
        // interned.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
