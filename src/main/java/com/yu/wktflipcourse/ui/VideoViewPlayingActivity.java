/*
 * Plays a course video in a BVideoView and, when opened from either of two student class screens,
 * offers a rating button and sends the student to RatingActivity. A background play-info request
 * answers with the video address; its listener starts a HandlerThread whose EventHandler waits on
 * mSyncPlaying until the player is idle, then sets the source, seeks to any saved position and
 * starts playback. Completion and error callbacks return the status to idle and notify that
 * waiting thread. onPause saves the position and stops playback, onResume requeues a play event
 * and refreshes the comment status that decides what back does, and onDestroy quits the thread and
 * sends a watch log.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.core.BMediaController;
import com.baidu.cyberplayer.core.BVideoView;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.AddClassStudentWatchLogParamViewModel;
import com.yu.wktflipcourse.bean.CloudCoursePlayInfoViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentStatusViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcoursephone.R;

/**
 * The activity is its own listener for player callbacks, registered in initUI, and for
 * RatingActivity's comment completion, registered in onCreate.
 */
public class VideoViewPlayingActivity extends Activity implements
        BVideoView.OnPreparedListener, RatingActivity.CompleteCommentListener,
        BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener {
    /**
     * Built with no looper argument, so it is bound to the looper of whichever thread first
     * initializes the class; it only posts and cancels the auto-hide runnable.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * The only message code EventHandler acts on; any other code is ignored.
     */
    private static final int EVENT_PLAY = 0;

    private static final String POWER_LOCK = VideoViewPlayingActivity.class
            .getSimpleName();

    /**
     * RATED comes from the server status or commentSuccess, UNRATED from a status reply with no
     * comment, BAN from a failed status request; only UNRATED makes back open RatingActivity.
     */
    private static final int RATING_STATE_RATED = 1;
    private static final int RATING_STATE_UNRATED = 2;
    private static final int RATING_STATE_BAN = 3;

    /**
     * Request code for startActivityForResult; FROM_RATING_ACTIVITY is the one result code
     * onActivityResult inspects.
     */
    private static final int TO_RATING_ACTIVITY = 666;
    private static final int FROM_RATING_ACTIVITY = 888;
    /**
     * Stays null when the play-info request fails, because the play event is queued on both
     * outcomes.
     */
    private String mVideoSource = null;
    private BVideoView mVV = null;
    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;
    /**
     * Monitor shared by the player callbacks, which notify, and the event thread, which waits
     * while the player is busy.
     */
    private final Object mSyncPlaying = new Object();
    private String mGuid;
    private PowerManager.WakeLock mWakeLock = null;
    private int mCourseId;
    /**
     * Holds 0 until the first status reply; 0 matches no rating state, so back finishes directly
     * in that window.
     */
    private int mRatingState;
    /**
     * Set when fromClassName is present but names neither rating screen; it keeps showFinishButton
     * from showing the button again.
     */
    private boolean canNotRate = false;
    /**
     * False when the fromClassName extra is absent, so back then always finishes, although the
     * rating button still shows.
     */
    private boolean mIsNeedRating;
    private boolean mIsHidden;
    private Button mRatingButton;
    private Runnable mRunnableAutoHidden = new Runnable() {
        @Override
        public void run() {
            hideFinishButton();
        }
    };

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Only a needed rating in the UNRATED state opens RatingActivity with press_back_rating true;
     * BAN, RATED and the initial 0 all finish.
     */
    private void onBack() {
        if (mIsNeedRating) {
            if (mRatingState == RATING_STATE_UNRATED) {
                turnRatingActivity(true);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Called through the listener registered in onCreate; marking the course rated lets the next
     * back finish instead of reopening RatingActivity.
     */
    @Override
    public void commentSuccess() {
        mRatingState = RATING_STATE_RATED;
        mRatingButton.setText(ContextUtil.getInstance().getString(R.string.look_comment));
    }

    /**
     * Moves IDLE to PREPARING after start on the event thread, to PREPARED in onPrepared, and back
     * to IDLE on completion or error.
     */
    private enum PlayerStatus {
        PLAYER_IDLE,
        PLAYER_PREPARING,
        PLAYER_PREPARED
    }

    private PlayerStatus mPlayerStatus = PlayerStatus.PLAYER_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controllerplaying);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but acquired in onResume and released in onPause; FULL_WAKE_LOCK keeps the
        // screen on, ON_AFTER_RELEASE keeps it lit briefly after release.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        mGuid = getIntent().getStringExtra("guid");
        // Defaults to 0 when missing; the id goes to the rating screen and the comment-status
        // request.
        mCourseId = getIntent().getIntExtra("course_id", 0);

        String fromClass = getIntent().getStringExtra("fromClassName");
        if (fromClass != null) {
            mIsNeedRating = "com.yu.wktflipcourse.ui.StudentClassCourseDetailActivity".equalsIgnoreCase(fromClass)
                    || "com.yu.wktflipcourse.ui.StudentClassSubjectActivity".equalsIgnoreCase(fromClass);

        }
        // Views must exist before the request and the callbacks below, which use mVV and
        // mRatingButton.
        initUI();
        RatingActivity.setCompleteCommentListener(this);

        // Playback waits for the reply to this request, which creates the event thread.
        openVideoPlayer(mGuid);
    }

    /**
     * Sends the class id and video guid; only a failed reply is shown, as a toast. Runs from
     * onDestroy, once each time the activity is destroyed.
     */
    private void addClassStudentWatchLogo() {
        AddClassStudentWatchLogParamViewModel addClassStudentWatchLogParamViewModel = new AddClassStudentWatchLogParamViewModel(CommonModel.sStudentClassId, mGuid);
        Commond addClassStudentWatchLogoC = new Commond(80, addClassStudentWatchLogParamViewModel, 80);
        addClassStudentWatchLogoC.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond comd) {
                if (!comd.getReturnType().equalsIgnoreCase("Success")) {
                    ErrorToast.showToast(VideoViewPlayingActivity.this, (String) comd.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(addClassStudentWatchLogoC);
    }

    /**
     * An address with a scheme such as http or rtsp is kept whole; a bare path like /sdcard/v.mp4
     * has no scheme and is reduced to its path for local playback.
     */
    private void openVideoPlayer(String guid) {
        Commond courseWatchInfoComm = new Commond(78, guid, 78);
        courseWatchInfoComm.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond comd) {
                if (comd.getReturnType().equalsIgnoreCase("Success")) {
                    CloudCoursePlayInfoViewModel cloudCoursePlayInfoViewModel = (CloudCoursePlayInfoViewModel) comd.getObject();
                    Uri uri = Uri.parse(cloudCoursePlayInfoViewModel.VideoUrl);
                    if (uri != null) {
                        if (uri.getScheme() != null) {
                            mVideoSource = uri.toString();
                        } else {
                            mVideoSource = uri.getPath();
                        }
                    }
                } else {
                    ErrorToast.showToast(VideoViewPlayingActivity.this, (String) comd.getObject());
                }
                // Runs on success and failure alike, so the thread and the first play event always
                // follow the reply.
                mHandlerThread = new HandlerThread("event handler thread",
                        Process.THREAD_PRIORITY_BACKGROUND);
                mHandlerThread.start();
                mEventHandler = new EventHandler(mHandlerThread.getLooper());
                mEventHandler.sendEmptyMessage(EVENT_PLAY);
            }
        });
        StartThread.sMakeWork.setMessage(courseWatchInfoComm);
    }

    private void initUI() {
        RelativeLayout viewHolder = (RelativeLayout) findViewById(R.id.view_holder);
        LinearLayout controllerHolder = (LinearLayout) findViewById(R.id.controller_holder);

        // Keys are set before the BVideoView is constructed.
        BVideoView.setAKSK(CommonModel.sAK, CommonModel.sSK);
        mVV = new BVideoView(this);
        BMediaController controller = new BMediaController(this);
        viewHolder.addView(mVV);
        controllerHolder.addView(controller);

        mRatingButton = new Button(this);
        mRatingButton.setText("观看完成");
        mRatingButton.setOnClickListener(mRatingListener);
        viewHolder.addView(mRatingButton);
        // Read after addView, so the parent has supplied RelativeLayout params; before it,
        // getLayoutParams would return null.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRatingButton.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRatingButton.setLayoutParams(params);

        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);

        // Only the previous button gets a listener; next gets none.
        controller.setPreNextListener(mPreListener, null);

        mVV.setMediaController(controller);

        mVV.setDecodeMode(1);
        // canNotRate is still false here, so the button shows and a hide is scheduled; the check
        // below hides it for callers other than the two rating screens.
        showFinishButton();
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsHidden) {
                    showFinishButton();
                } else {
                    hideFinishButton();
                }
            }
        });
        String fromClass = getIntent().getStringExtra("fromClassName");
        if (fromClass != null) {
            if (!"com.yu.wktflipcourse.ui.StudentClassSubjectActivity".equalsIgnoreCase(fromClass)
                    && !"com.yu.wktflipcourse.ui.StudentClassCourseDetailActivity".equalsIgnoreCase(fromClass)) {
                mRatingButton.setVisibility(View.GONE);
                canNotRate = true;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a prepared player saves its position and stops; a pause while PREPARING saves
        // nothing.
        if (mPlayerStatus == PlayerStatus.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();
        }
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a rating made in RatingActivity changes the button text
        // and back behaviour on return.
        getCourseCommentInfo();
        if (null != mWakeLock && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // Null on a resume that comes before the play-info reply; later resumes replay from the
        // position saved in onPause.
        if (null != mEventHandler) {
            mEventHandler.sendEmptyMessage(EVENT_PLAY);
        }
    }

    @Override
    protected void onDestroy() {
        // the player thread only exists once the play info request has answered
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        // The watch log is sent after the player thread is stopped.
        addClassStudentWatchLogo();
        super.onDestroy();
    }

    @Override
    public boolean onError(int arg0, int arg1) {
        // Resets to idle and wakes an EventHandler blocked in wait; returning true reports the
        // error as handled.
        synchronized (mSyncPlaying) {
            mPlayerStatus = PlayerStatus.PLAYER_IDLE;
            mSyncPlaying.notify();
        }
        return true;
    }

    @Override
    public void onCompletion() {
        synchronized (mSyncPlaying) {
            mPlayerStatus = PlayerStatus.PLAYER_IDLE;
            mSyncPlaying.notify();
        }
    }

    /**
     * Stops any busy playback, drops pending play events and queues a single new one so the video
     * restarts.
     */
    private final View.OnClickListener mPreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlayerStatus != PlayerStatus.PLAYER_IDLE) {
                mVV.stopPlayback();
            }

            if (mEventHandler == null) {
                return;
            }
            if(mEventHandler.hasMessages(EVENT_PLAY)){
                mEventHandler.removeMessages(EVENT_PLAY);
            }
            mEventHandler.sendEmptyMessage(EVENT_PLAY);
        }
    };

    /**
     * Written in onPause and consumed once by the event thread, which resets it to 0.
     */
    private int mLastPos = 0;

    @Override
    public void onPrepared() {
        mPlayerStatus = PlayerStatus.PLAYER_PREPARED;
    }

    @Override
    public boolean onInfo(int what, int arg1) {
        return false;
    }

    @Override
    public void onPlayingBufferCache(int arg0) {
    }

    /**
     * isFrom is true when reached by back and false from the button; playback is paused before
     * RatingActivity opens.
     */
    private void turnRatingActivity(boolean isFrom) {
        mVV.pause();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromPlayer", true);
        bundle.putInt("courseType", 1);
        bundle.putInt("courseId", mCourseId);
        bundle.putString("flag", "class");
        bundle.putBoolean("press_back_rating", isFrom);
        intent.putExtras(bundle);
        intent.setClass(this, RatingActivity.class);
        startActivityForResult(intent, TO_RATING_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_RATING_ACTIVITY:
                // Other result codes leave the player open; onResume then queues a play that seeks
                // to the position saved when RatingActivity covered it.
                if (resultCode == FROM_RATING_ACTIVITY) {
                    boolean finishPlayer = data.getBooleanExtra("finish_player", false);
                    if (finishPlayer) finish();
                }
                break;
        }
    }

    private void getCourseCommentInfo() {
        int studentId = CommonModel.sStudentId;
        int studentClassId = 0;
        // The class id stays 0 when no class is selected.
        if (CommonModel.sStudentClassId != 0) {
            studentClassId = CommonModel.sStudentClassId;
        }

        final CourseCommentInfoParamsViewModel getCourseCommentInfoParams = new CourseCommentInfoParamsViewModel(mCourseId, studentId, studentClassId, 2);

        String url = CommonModel.sServerAddress + "api/Course/GetCourseCommented";
        Commond getCourseCommentInfoC = new Commond(215, 215,
                url, getCourseCommentInfoParams, CourseCommentStatusViewModel.class, 2);

        getCourseCommentInfoC.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond comd) {
                // This request reads its payload through getResult, whereas the others use
                // getObject.
                if (comd.getReturnType().equalsIgnoreCase("Success")) {
                    CourseCommentStatusViewModel courseCommentStatusViewModel = (CourseCommentStatusViewModel) comd.getResult();
                    if (courseCommentStatusViewModel.IsCommented) {
                        mRatingButton.setText("查看评价");
                        mRatingState = RATING_STATE_RATED;
                    } else {
                        mRatingButton.setText("观看完成");
                        mRatingState = RATING_STATE_UNRATED;
                    }

                } else {
                    ErrorToast.showToast(VideoViewPlayingActivity.this, (String) comd.getResult());
                    // A failed status request bans rating, so back then finishes without
                    // RatingActivity.
                    mRatingState = RATING_STATE_BAN;
                }
            }
        });

        StartThread.sMakeWork.setMessage(getCourseCommentInfoC);
    }

    private final View.OnClickListener mRatingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            turnRatingActivity(false);
        }
    };

    private void hideFinishButton() {
        mRatingButton.setVisibility(View.GONE);
        mIsHidden = true;
    }

    private void showFinishButton() {
        // Keeps the button hidden for other callers; each show restarts the 2750 ms auto-hide
        // timer.
        if (canNotRate) return;
        mRatingButton.setVisibility(View.VISIBLE);
        mIsHidden = false;
        scheduleHideController();
    }

    private void scheduleHideController() {
        // Removing first leaves at most one pending hide, so repeated taps extend the visible time
        // rather than stacking hides.
        unScheduleHideController();
        HANDLER.postDelayed(mRunnableAutoHidden, 2750);
    }

    private void unScheduleHideController() {
        HANDLER.removeCallbacks(mRunnableAutoHidden);
    }

    /**
     * Runs on mHandlerThread's looper, so the wait below blocks only that thread, never the UI.
     */
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EVENT_PLAY:
                    synchronized (mSyncPlaying) {
                        // A busy player blocks until onCompletion or onError notifies; an
                        // interrupt is printed and playback proceeds anyway.
                        if(mPlayerStatus != PlayerStatus.PLAYER_IDLE) {
                            try {
                                mSyncPlaying.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }


            /*
             * 设置视频地址
             * 1. 如果scheme为http://, https://, rtsp://等开头，则表示视频源为在线视频
             * 2. 默认scheme为file://,表示本地视频文件
             */
                    mVV.setVideoPath(mVideoSource);

                    // Resumes where onPause stopped, then clears the value so later plays start
                    // from the beginning.
                    if (mLastPos > 0) {
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }

                    /*
                     * 设置是否显示缓冲进度
                     */
                    mVV.showCacheInfo(true);

            /*
             * 开始播放
             */
                    mVV.start();
                    // Marks the player busy, so the next play event waits for completion or an
                    // error.
                    mPlayerStatus = PlayerStatus.PLAYER_PREPARING;

                    break;
            }
        }
    }
}
