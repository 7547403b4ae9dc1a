/*
 * Plays a course video full screen and manages its toolbars, volume popup, seek bar, rating flow
 * and watch-record upload. onCreate builds the views and a Player, then, if the user is present,
 * posts message 1 to mHandler. The handler sizes a 16:9 display, initialises the player and
 * requests the comment status. That request's callback sets up the rating button and calls
 * openPlayer, which picks an online, local, cloud or introduction source from the intent. Player
 * callbacks then drive the play box, seek bar, message bar and screen-on flag, and PlayerTimer
 * hides the toolbars; mMediaTime (seconds) and mUserPlay survive recreation through the saved
 * instance state.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.lib.baselib.common.util.log.LogUtil;
import com.selvelio.wktkernel.AudioPlayer;
import com.selvelio.wktkernel.Course;
import com.selvelio.wktkernel.Player;
import com.selvelio.wktkernel.UserPlayRecord;
import com.selvelio.wktkernel.WktSize;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CloudCoursePlayInfoViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseAndFileInfoViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentStatusViewModel;
import com.yu.wktflipcourse.bean.WatchRecordByStringViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ScreenObserver;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.view.MySeekBar;
import com.yu.wktflipcourse.view.PlayerView;
import com.yu.wktflipcoursephone.R;

/**
 * Acts as the Player listener (set in initPlayer), as the static submit and comment listener of
 * AnswerActivity and RatingActivity, and as the ScreenObserver state listener. It also receives
 * PlayerTimer callbacks through onTimer.
 */
public class PlayerActivity extends Activity implements Player.PlayerListener,AnswerActivity.SubmitListener,ScreenObserver.ScreenStateListener,RatingActivity.CompleteCommentListener
{


	/**
	 * Auto-hide delay used by delayHidePlayControlToolBar; it is multiplied by 1000 before being
	 * passed to PlayerTimer.start.
	 */
	private final int mHideDelayTime = 4; // seconds
	Button mBackBnt;
	Button mAnswerBnt;
	Button mRatingBnt;
	private TextView mCourseNameTxt;
	private LinearLayout mPlayerHeadLinear;
	private LinearLayout mPlayerControlLinear;
	private CheckBox mPlayCheckBox;
	private CheckBox mVoiceCheckBox;

	//定义进度条
	private SeekBar mPlayerSeekBar;


	//进度条的进度时间
	private TextView mMediaTimeTxt;

	//视频总时间
	private TextView mDurationTxt;

	//声音seekBar控件
	private MySeekBar mVoiceSeekBar;

	/**
	 * One timer shared by every auto-hide path. It is started only in showPlayControlToolBar and
	 * delayHidePlayControlToolBar, and onTimer hides both bars when it fires with type 1.
	 */
	private final PlayerTimer mTimerHidePlayerToolBar = new PlayerTimer();

	//点击工具栏时显示工具栏并延时隐藏
	private final View.OnClickListener mPlayerControlListener = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			// The show branch stops any running timer before scheduling a new 4-second hide, so
			// repeated taps keep pushing the hide back.
			showPlayControlToolBar(true,4);
		}
	};

	//音量调节界面下方的音量大小
	private TextView mVolume;

	//声音的大小
	private int mCurrentVolume;
	//手机音量的最大值
	private int mMaxVolume;

	private AudioManager mAudioManager;
	private PopupWindow mVoiceSeekBarPopupWindow;

	//音量进度条的监听器
	private final MySeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new MySeekBar.OnSeekBarChangeListener(){

		@Override
		public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser)
		{
			// Writes the dragged value straight into the music stream, then reads it back so the
			// bar and label show the volume the system actually applied.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
			//显示的音量大小
			mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mVoiceSeekBar.setProgress(mCurrentVolume);
			// Integer division: with mMaxVolume 15 and volume 7, 7*100/15 gives 46.
			mVolume.setText(mCurrentVolume*100 / mMaxVolume + " %");
			// Restarts the hide timer only if it is already running, so bars shown without a delay
			// stay visible.
			delayHidePlayControlToolBar();
		}

		@Override
		public void onStartTrackingTouch(MySeekBar seekBar)
		{
			delayHidePlayControlToolBar();
		}

		@Override
		public void onStopTrackingTouch(MySeekBar seekBar)
		{
			delayHidePlayControlToolBar();
		}
		
	};

	//声音按钮选中的监听器
	private final CompoundButton.OnCheckedChangeListener mControlListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// The play box shares this listener, so the id check makes it react only to the voice
			// box. It runs on both check and uncheck, and builds a new popup each time.
			if(buttonView.getId() == R.id.voice_control_box)
			{
				delayHidePlayControlToolBar();
				//声音调节
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// A fresh layout is inflated on every toggle, and the seek bar, label and audio
				// manager fields are reassigned to it; the volume listener above works on these
				// fields.
				LinearLayout linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.voice_seekbar,null,true);
				mVoiceSeekBar = (MySeekBar)linearLayout.findViewById(R.id.voice_seekBar);
				mVolume = (TextView)linearLayout.findViewById(R.id.mVolume);
				mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

				// The slider range matches the device's music-stream steps, so progress values map
				// one to one onto setStreamVolume.
				mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				//把最大音量的值，作为seekbar的最大值
				mVoiceSeekBar.setMax(mMaxVolume);
				//当前的音量
				mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				//设置当前seekbar的值是多少
				mVoiceSeekBar.setProgress(mCurrentVolume);
				//显示的音量大小
				mVolume.setText(mCurrentVolume*100 / mMaxVolume + " %");

				//设置监听器
				mVoiceSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

				// The popup is focusable and sized to its content. It is dismissed in
				// showPlayControlToolBar whenever the bars are hidden without a delay.
				mVoiceSeekBarPopupWindow = new PopupWindow(linearLayout,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
				mVoiceSeekBarPopupWindow.setOutsideTouchable(false);

				// Offsets come from dimension resources and are measured from the bottom-right of
				// the window that holds the voice box.
				int xOffset = (int)(PlayerActivity.this.getResources().getDimension(R.dimen._40));
				int yOffset = (int)(PlayerActivity.this.getResources().getDimension(R.dimen._100));

				mVoiceSeekBarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mVoiceSeekBarPopupWindow.showAtLocation(mVoiceCheckBox, Gravity.BOTTOM | Gravity.RIGHT,xOffset,yOffset);
				mVoiceSeekBarPopupWindow.update();
			}
		}
	};


	
	private PlayerView mPlayerView;
	private LinearLayout mPlayerMessageBar;
	private TextView mPlayerMessageTxt;

	private ImageView mPlayerPlayButton;

	private AudioPlayer mAudioPlayer;
	/**
	 * Set to null by closePlayer. The view, play and seek listeners and most player callbacks
	 * check it first, so events that arrive after closing are ignored.
	 */
	private Player mPlayer;

	//显示的视频的Id
	private int mCourseId;

	//点击视频区域切换工具栏显示
	private final View.OnClickListener mPlayerViewListener = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			if(mPlayer == null)
			{
				return;
			}

			if(v.getId() == R.id.mypalyer)
			{
				int state = mPlayer.getState();

				// State 3 is treated as playing here, as in mPlayClickListener, and
				// OnPlayerStateChanged keeps the screen on in that state.
				boolean playing = state == 3;
				//工具栏可见时隐藏，否则显示，播放中则延时自动隐藏
				if(isPlayControlToolBarVisible())
				{
					showPlayControlToolBar(false,0);
				}
				else
				{
					// When not playing, the bars are shown with no delay and stay until the next
					// tap.
					showPlayControlToolBar(true,playing?4:0);
				}
			}
		}
	};


	/**
	 * Request ids passed as both the first and the last Commond argument for the info-by-id and
	 * info-by-guid requests.
	 */
	private static final int GET_COURSE_INFO_BY_ID = 41;
	private static final int GET_COURSE_AND_FILE_INFO_BY_GUID = 78;

	private static final int ADD_COURSE_WATCH_RECORD = 159;

	/**
	 * Result code onActivityResult requires from RatingActivity before it reads finish_player.
	 */
	private static final int FROM_RATING_ACTIVITY = 888;

	private static final int GET_COURSE_COMMENT_INFO = 158;

	//跳转到评分界面
	private static final int TO_RATING_ACTIVITY = 666;
	//未评论能评论未观看未完成
	private static final int RATING_STATE_UNRATED = 2;
	//已评论
	private static final int RATING_STATE_RATED = 1;
	//被禁
	private static final int RATING_STATE_BAN = 3;
	/**
	 * Set by initRatingView and set to RATED by commentSuccess. It stays 0, which matches none of
	 * the constants, if the comment status request fails.
	 */
	private int mRatingState;//评分状态

	private final View.OnClickListener mRatingListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// backClick is false, so the press_back_rating extra tells the rating screen it was
			// not opened from the back key.
			turnRatingActivity(false);
		}
	};

	//进度条拖动状态
	private boolean mSeeking = false;
	/**
	 * The bar counts whole seconds, because OnPlayerFileStateChanged sets its max to the duration
	 * divided by 1000.
	 */
	private final SeekBar.OnSeekBarChangeListener mPlaySeekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			if(mPlayer == null)
			{
				return;
			}
			
			// Seconds back to milliseconds: releasing at 75 seeks to 75000.
			int time = mPlayerSeekBar.getProgress() * 1000;//毫秒
			
			//点击进度条立即走到当前的位置
			mPlayer.Seek(time);
			// While mSeeking is true, OnPlayerTimer skips its position updates so they do not
			// fight the drag; clearing it lets them move the bar again.
			mSeeking = false;
			
			delayHidePlayControlToolBar();
			
		}
		
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			//拖动跳转视频的位置
			mSeeking = true;

			delayHidePlayControlToolBar();
		}
		//进度条改变时调用
		
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Runs for user drags and for the setProgress calls in OnPlayerTimer, so the time
			// label follows both.
			mMediaTimeTxt.setText(Utils.getDurationTime(progress));
			if(mSeeking)
			{
				delayHidePlayControlToolBar();
			}
		}
	};

	/**
	 * True only when initRatingView finds the course uncommented and the caller is one of two
	 * class screens. onBack reads it.
	 */
	boolean mIsNeedRating;//是否需要弹出评分

	/**
	 * play() sets it and a user pause clears it. Pauses from onPause or screen off leave it
	 * unchanged, so resumePlay restarts only playback the user did not stop.
	 */
	private boolean mUserPlay = false;


	//播放/暂停按钮的点击事件
	private final View.OnClickListener mPlayClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(mPlayer == null)
			{
				return;
			}
			// Any state other than 3 starts playback, and state 3 becomes a user pause.
			if(mPlayer.getState() != 3)
			{
				play();
			}
			else
			{
				pause(true);
			}
			delayHidePlayControlToolBar();
		}
	};


	/**
	 * Written by the ScreenObserver callbacks and combined in getUserPresent with the lock and
	 * background checks.
	 */
	private boolean mUserPresent = true;
	private boolean mScreenOn = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.playview);
		
		// Defaults for a fresh start. A restored bundle replaces them with the saved position in
		// seconds and the saved play intent.
		mMediaTime = 0;
		mUserPlay = true;
		
		if(savedInstanceState != null)
		{
			mMediaTime = savedInstanceState.getInt("pos", 0);
			mUserPlay = savedInstanceState.getBoolean("userPlay", true);
		}



		mPlayer = new Player();
		mAudioPlayer = new AudioPlayer();
		
		// Observation starts before the presence check, so screen-off and user-present events from
		// here on update the flags.
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(this);
		
		mTimerHidePlayerToolBar.setListener(this);
		
		mPlayerView = (PlayerView)findViewById(R.id.mypalyer);


		mPlayerView.setPlayer(mPlayer);

		mPlayerView.setOnClickListener(mPlayerViewListener);

		mRatingBnt = (Button)findViewById(R.id.rating_bnt);
		mRatingBnt.setOnClickListener(mRatingListener);
		
		mPlayerHeadLinear  = (LinearLayout)findViewById(R.id.palyer_head_linear);
		mPlayerControlLinear  = (LinearLayout)findViewById(R.id.player_control_linear);
		mPlayerPlayButton = (ImageView)findViewById(R.id.play_large_img);;

		mPlayerMessageBar = (LinearLayout)findViewById(R.id.playMessageBar);
		mPlayerMessageTxt = (TextView)findViewById(R.id.progress_message);

		//分级获取控件
		LinearLayout playerSecondHeadLinear = (LinearLayout)findViewById(R.id.player_second_head);
		LinearLayout playerControlLinear = (LinearLayout)findViewById(R.id.player_ocntrol);

		mBackBnt = (Button)playerSecondHeadLinear.findViewById(R.id.back_bnt);
		mAnswerBnt = (Button)playerSecondHeadLinear.findViewById(R.id.answer_bnt);
		mCourseNameTxt = (TextView)playerSecondHeadLinear.findViewById(R.id.course_name_title);

		mPlayCheckBox = (CheckBox)playerControlLinear.findViewById(R.id.play_control_box);
		mVoiceCheckBox = (CheckBox)playerControlLinear.findViewById(R.id.voice_control_box);

		mPlayerSeekBar = (SeekBar)playerControlLinear.findViewById(R.id.player_seekbar);
		mMediaTimeTxt = (TextView)playerControlLinear.findViewById(R.id.media_time);
		mDurationTxt = (TextView)playerControlLinear.findViewById(R.id.duration);

		mPlayerHeadLinear.setOnClickListener(mPlayerControlListener);
		mPlayerControlLinear.setOnClickListener(mPlayerControlListener);

		mPlayerSeekBar.setOnSeekBarChangeListener(mPlaySeekBarListener);
		mPlayCheckBox.setOnCheckedChangeListener(mControlListener);
		mPlayCheckBox.setOnClickListener(mPlayClickListener);
		mVoiceCheckBox.setOnCheckedChangeListener(mControlListener);
		mBackBnt.setOnClickListener(mPlayerHeadListener);

		//注册回答问题的接口
		AnswerActivity.setSubmitListener(this);

		//注册评论的接口
		RatingActivity.setCompleteCommentListener(this);

		//添加返回的点击事件
		mBackBnt.setOnClickListener(mPlayerHeadListener);

		//去除做题功能，这里不做
		mAnswerBnt.setVisibility(View.GONE);

		mCourseId = getIntent().getIntExtra("courseId",0);

		// Message 1 starts the chain that initialises the player, requests the comment status and
		// opens the file. It is sent only when the user is present at this point.
		if(getUserPresent())
		{
			Message message = new Message();
			message.what = 1;
			// The handler runs on the main looper, so this work runs after onCreate returns, not
			// inside it.
			mHandler.sendMessage(message);
		}
	}


	/**
	 * True only when both screen flags are set, ScreenObserver reports no lock, and isBackground
	 * returns false.
	 */
	private boolean getUserPresent()
	{
		boolean isLock = ScreenObserver.isScreenLocked(this);
		boolean isTop = isBackground(this);
		boolean reslut = mUserPresent && mScreenOn && !isLock && !isTop;
		return reslut;
	}

	/**
	 * Finds this app's process among the running processes. It returns true only for
	 * IMPORTANCE_BACKGROUND; any other importance, or no matching entry, gives false.
	 */
	private static boolean isBackground(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			if(appProcess.processName.equals(context.getPackageName()))
			{
				if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
				{
					Log.i("后台", appProcess.processName);
					return true;
				}
				else
				{
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState){
		// mMediaTime is the last position in seconds from OnPlayerTimer, so a recreated activity
		// plays or seeks from there once the file opens.
		outState.putInt("pos", mMediaTime);
		outState.putBoolean("userPlay", mUserPlay);
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		// close() nulls mScreenObserver and mPlayer, so the null checks here and in closePlayer
		// stop the work being done twice.
		showMessageBar(false);
		if(mScreenObserver != null)
		{
			mScreenObserver.stopScreenStateUpdate();
		}
		closePlayer();

		super.onDestroy();
	}
	
	private void showMessageBar(boolean show)
	{
		if(mPlayerMessageBar == null)
		{
			return;
		}
		// Hiding changes only a visible bar, while showing always sets VISIBLE.
		if(mPlayerMessageBar.getVisibility() == View.VISIBLE && !show)
		{
			mPlayerMessageBar.setVisibility(View.GONE);
		}
		if(show)
		{
			mPlayerMessageBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks the server about this course's comment status for the current student and class. The
	 * file is opened from the callback on either outcome, so opening waits for this request.
	 */
	private void getCourseCommentInfo()
	{
		int userId = CommonModel.sStudentId;
		int classId = CommonModel.sStudentClassId;

		CourseCommentInfoParamsViewModel courseCommentInfoParams = new CourseCommentInfoParamsViewModel(mCourseId,userId,classId,2);

		//请求url地址
		String requestCourseCommentUrl = CommonModel.sServerAddress + "api/Course/GetCourseCommented";
		Commond commond = new Commond(215,215,requestCourseCommentUrl,courseCommentInfoParams,CourseCommentStatusViewModel.class,2);
		// This reply is read through getResult, while the other requests here use getObject.
		commond.setListener(new MakeWork.Listener()
		{
			@Override
			public void onStateChange(Commond command)
			{
				if(command.getReturnType().equalsIgnoreCase("Success"))
				{
					CourseCommentStatusViewModel courseCommentStatusViewModel = (CourseCommentStatusViewModel)command.getResult();
					initRatingView(courseCommentStatusViewModel);
					// The file is opened once the comment status request completes. On failure a
					// toast is shown and the file is still opened.
					openPlayer(getIntent());
				}
				else
				{
					String errorMsg = (String)command.getResult();
					//显示明细
					ErrorToast.showToast(PlayerActivity.this,errorMsg);
					// After an error the rating fields keep their defaults, so neither the
					// auto-open nor the back prompt is enabled.
					openPlayer(getIntent());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private void initRatingView(CourseCommentStatusViewModel courseCommentStatusViewModel)
	{
		// IsOpen 0 hides the button and marks rating as banned.
		if(courseCommentStatusViewModel.IsOpen == 0)
		{
			mRatingBnt.setVisibility(View.GONE);
			//评论功能关闭
			mRatingState = RATING_STATE_BAN;
		}
		else
		{
			mRatingBnt.setVisibility(View.VISIBLE);
			//是否已评论
			if(courseCommentStatusViewModel.IsCommented)
			{
				mRatingBnt.setText("查看评价");
				mRatingState = RATING_STATE_RATED;
			}
			else
			{
				// An uncommented course arms both the auto-open of the rating screen and the
				// rating prompt on back.
				mRatingBnt.setText("观看完成");
				//播放结束后自动打开评论页面
				mIsAutoOpenRatingWindow = true;
				mIsNeedRating = true;
				mRatingState = RATING_STATE_UNRATED;
			}
		}

		// Rating applies only if fromClassName names one of these two screens. For any other
		// value, including a missing extra, equalsIgnoreCase is false, so both prompts are turned
		// off and the button is hidden.
		String cn = getIntent().getStringExtra("fromClassName");
		if(!"com.yu.wktflipcourse.ui.StudentClassSubjectActivity".equalsIgnoreCase(cn) &&
				!"com.yu.wktflipcourse.ui.StudentClassCourseDetailActivity".equalsIgnoreCase(cn) )
		{
			//不需要评分
			mIsAutoOpenRatingWindow = false;
			mIsNeedRating = false;
			mRatingBnt.setVisibility(View.GONE);
		}
	}

	//根据来源打开在线、本地、云端或简介视频
	private void openPlayer(Intent intent)
	{
		// online selects the source: true fetches file info by course id, false opens a stored
		// course by guid, cloud fetches info by guid, and introduction uses a serialized model.
		// Any other value opens nothing.
		String manager = intent.getStringExtra("manager");
		boolean watched = intent.getBooleanExtra("watched",false);
		String online = intent.getStringExtra("online");
		mCourseId = intent.getIntExtra("courseId",0);

		mPlayerPlayButton.setOnClickListener(getPlayerLogoViewListener());

		if("true".equalsIgnoreCase(online))
		{
			if(watched)
			{
				getCourseFileInfo("" + mCourseId);
			}
			else
			{
				getCourseFileInfo("" + mCourseId);
			}
		}
		else if("false".equalsIgnoreCase(online))
		{
			String guid = intent.getStringExtra("guid");
			Course course;
			// cacheManager selects the cache store; any other value, including null, selects the
			// course store.
			if(manager != null && "cacheManager".equalsIgnoreCase(manager))
			{
				course = CommonModel.getCacheManagerInstance().Find(guid);
			}
			else
			{
				course = CommonModel.getCourseManagerInstance().Find(guid);
			}
			if(course != null)
			{
				mCourseNameTxt.setText(course.getCourseInfo().getName());
			}
			// A guid not found in the chosen store leaves course null, and openCourse then returns
			// false without opening anything.
			openCourse(course);
		}
		else if("cloud".equalsIgnoreCase(online))
		{
			openCloudPlayer(intent.getStringExtra("guid"));
		}
		else if("introduction".equalsIgnoreCase(online))
		{
			CourseAndFileInfoViewModel courseAndFileInfo = (CourseAndFileInfoViewModel)intent.getSerializableExtra("courseAndFileInfoViewModel");
			// The stream URL is the configured base plus the relative VideoUrl, and CourseVersion
			// goes into openUrl's bandrate parameter.
			openUrl(CommonModel.sStreamMediaPlayUrl + courseAndFileInfo.VideoUrl, courseAndFileInfo.CourseGuid,
					courseAndFileInfo.Name, courseAndFileInfo.CourseVersion);
			mCourseNameTxt.setText(courseAndFileInfo.Name);
		}
	}

	//点击播放图标开始播放
	private View.OnClickListener getPlayerLogoViewListener(){
		View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				play();
			}
		};
		return listener;
	}
	
	
	private void getCourseFileInfo(String courseId)
	{

		// The course id is sent as a string. On success getObject holds a
		// CourseAndFileInfoViewModel; otherwise it holds an error string.
		Commond commond = new Commond(GET_COURSE_INFO_BY_ID,courseId,GET_COURSE_INFO_BY_ID);
		commond.setListener(new MakeWork.Listener()
        {
            @Override
            public void onStateChange(Commond command)
            {
                if(command.getReturnType().equalsIgnoreCase("Success"))
                {
					// The bar is hidden on both outcomes, clearing the message the handler showed
					// before the comment request.
					showMessageBar(false);
					CourseAndFileInfoViewModel courseAndFileInfo = (CourseAndFileInfoViewModel)command.getObject();
					String url = CommonModel.sStreamMediaPlayUrl + courseAndFileInfo.VideoUrl;
					openUrl(url, courseAndFileInfo.CourseGuid, courseAndFileInfo.Name, courseAndFileInfo.CourseVersion);
					mCourseNameTxt.setText(courseAndFileInfo.Name);
                }
                else
                {
					showMessageBar(false);
					String errorMsg = (String)command.getObject();
					//显示明细
					ErrorToast.showToast(PlayerActivity.this,errorMsg);
                }
            }
        });

        //开启任务
		StartThread.sMakeWork.setMessage(commond);
	}
	/**
	 * Returns true only if the player accepted the course.
	 */
	private boolean openCourse(Course course){
		if(course == null || mPlayer == null){
			return false;
		}
		if(mPlayer.OpenCourse(course)){
			return true;
		}
		return false;
	}
	
	
	private void openCloudPlayer(String guid)
	{
		Commond commond = new Commond(GET_COURSE_AND_FILE_INFO_BY_GUID,guid,GET_COURSE_AND_FILE_INFO_BY_GUID);
		commond.setListener(new MakeWork.Listener()
        {
            @Override
            public void onStateChange(Commond command)
            {
                if("Success".equalsIgnoreCase(command.getReturnType()))
                {
					showMessageBar(false);
					CloudCoursePlayInfoViewModel cloudCoursePlayInfo = (CloudCoursePlayInfoViewModel)command.getObject();
					// A successful reply with no body stops here, with nothing opened and no error
					// shown.
					if(cloudCoursePlayInfo == null)
					{
						return;
					}
                    openUrl(CommonModel.sStreamMediaPlayUrl + cloudCoursePlayInfo.VideoUrl,
                            cloudCoursePlayInfo.CourseGuid, cloudCoursePlayInfo.Name, cloudCoursePlayInfo.CourseVersion);
					mCourseNameTxt.setText(cloudCoursePlayInfo.Name);
                }
                else
                {
					showMessageBar(false);
					String errorMsg = (String)command.getObject();
					//显示明细
					ErrorToast.showToast(PlayerActivity.this,errorMsg);
                }
            }
        });

        //开启任务
		StartThread.sMakeWork.setMessage(commond);
	}

	/**
	 * Every caller passes the course version as bandrate. mCourseId and the student's class id are
	 * forwarded with it.
	 */
	private boolean openUrl(String url,String courseGuid,String courseName,int bandrate){
		if(this.mPlayer == null){
			return false;
		}
		
		if(mPlayer.OpenUrl(url, courseGuid, courseName, bandrate,mCourseId,CommonModel.sStudentClassId))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Resuming calls Play(-1), while OnPlayerFileStateChanged passes an explicit position in
	 * milliseconds.
	 */
	private void play(){
		mUserPlay = true;
		if(this.mPlayer != null){
			mPlayer.Play(-1);
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		
		// Passing false keeps mUserPlay unchanged, so onResume can restart playback.
		pause(false);
	}
	
	private void pause(boolean userPause){
		if(userPause){
			mUserPlay = false;
		}
		if(this.mPlayer != null){
			mPlayer.Pause();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		int mediaTime = mPlayer.getMediaTime();
		int duration = mPlayer.getDuration();
		
		// Within the first second of a file whose duration is known, it only seeks to 0: mediaTime
		// 500 with duration 60000 seeks there and does not play. Otherwise resumePlay decides.
		if(mediaTime < 1000 && duration != 0)
		{
			mPlayer.Seek(0);
		}
		else
		{
			resumePlay();	
		}
	}
	
	private void resumePlay()
	{
		if(getUserPresent() && mUserPlay && mPlayer != null)
		{
			mPlayer.Play(-1);
		}
	}
	
	/**
	 * Fits a 16:9 box inside the full screen. A wider screen keeps the height: 2340x1080 has ratio
	 * 2.17, which gives 1920x1080. Otherwise the width is kept: 1280x800 has ratio 1.6, which
	 * gives 1280x720.
	 */
	private void getDisplaySize(Point size)
	{
		Utils.getFullScreen(this);
		
		float width = Utils.sScreenWidth;
		float height = Utils.sScreenHeight;
		
		float sw = width / height;
		
		if( sw > 1.7777778f)
		{
			width = 16 * height / 9.0f;
		}
		else
		{
			height = 9 * width / 16.0f;
		}
		
		size.set((int)width,(int)height);
	}
	
	/**
	 * Sets the listener, audio player and cache managers before Init. It runs from the handler
	 * before any file is opened.
	 */
	private void initPlayer(WktSize displaySize){
		if(mPlayer == null){
			return;
		}
		
		if(mAudioPlayer == null){
			return;
		}
		
		mPlayer.setListener(this);
		
		mPlayer.setAudioPlayer(mAudioPlayer);
		
		mPlayer.setCacheManager(CommonModel.getCacheManagerInstance(),CommonModel.getTempManagerInstance());
		
		mPlayer.Init(displaySize);
	}
	
	@Override
	public void onBackPressed()
	{
		onBack();
	}
	
	/**
	 * The player is closed before the watch record is read. Screen updates then stop and
	 * mScreenObserver is cleared, which onDestroy checks.
	 */
	private void close()
	{
		closePlayer();

		//上传观看记录
		uploadPlayRecord();

		mScreenObserver.stopScreenStateUpdate();
		mScreenObserver = null;
		finish();
	}
	
	private void onBack()
	{
		//需要评分且未评分时，返回时弹出评分页面，否则直接退出
		if(mIsNeedRating)
		{
			if(mRatingState == RATING_STATE_UNRATED)
			{
				//主动点击返回
				turnRatingActivity(true);
			}
			else
			{
				//已评分或不能评分，直接返回
				close();
			}
		}
		else
		{
			//直接返回
			close();
		}
	}

	/**
	 * 处理离线观看记录的上传接口
	 */
	private void uploadPlayRecord()
	{
		// The record is cleared only after the server accepts it; after a failure it is kept and a
		// toast is shown.
		final UserPlayRecord userPlayRecord = CommonModel.getPlayRecordManagerInstance().getCurrentUserPlayRecord();
		if(userPlayRecord == null)
		{
			return;
		}
		String jsonString = userPlayRecord.getJson();
		// A null or empty JSON string sends no request.
		if(jsonString != null && !"".equalsIgnoreCase(jsonString)){
			WatchRecordByStringViewModel watchRecordByString = new WatchRecordByStringViewModel(jsonString);
			Commond commond = new Commond(ADD_COURSE_WATCH_RECORD,watchRecordByString,ADD_COURSE_WATCH_RECORD);
			commond.setListener(new MakeWork.Listener()
			{
				@Override
				public void onStateChange(Commond command)
				{
					if("Success".equalsIgnoreCase(command.getReturnType()))
					{
						//成功
						userPlayRecord.Clear();
					}
					else
					{
						//显示明细
						String msg = (String)command.getObject();
						ErrorToast.showToast(PlayerActivity.this,msg);
					}
				}
			});
			StartThread.sMakeWork.setMessage(commond);
		}
	}


	/**
	 * Nulling mPlayer makes the guarded callbacks ignore later events and makes a second call
	 * return early.
	 */
	private void closePlayer(){
		if(mPlayer == null){
			return;
		}
		mPlayer.Close();
		mPlayerView.setPlayer(null);
		mPlayer = null;
	}

	/**
	 * Checked box marks not playing: it is set in states 1 and 2 and cleared in 3. Only state 3
	 * keeps the screen on, and every other state clears the flag.
	 */
	@Override
	public void OnPlayerStateChanged(int state)
	{
		if(mPlayer == null){
			return;
		}
		
		boolean keep = false;
		
		switch(state)
		{
		case 1:
			mPlayCheckBox.setChecked(true);
			// Showing with delay 0 leaves the timer stopped, so the bars stay while not playing.
			showPlayControlToolBar(true,0);
			
			showMessageBar(false);
			break;
		case 2:
			mPlayCheckBox.setChecked(true);
			showPlayControlToolBar(true,0);
			
			showMessageBar(true);
			setMessageBarText( "缓冲中...");
			
			break;
		case 3:
			//播放中保持屏幕常亮
			mPlayCheckBox.setChecked(false);
			// Hiding with a delay only starts a 4000 ms timer; the bars stay visible until it
			// fires.
			showPlayControlToolBar(false,4);
			keep = true;
			showMessageBar(false);
			break;
		}
		
		int flag = keep?WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON:0;
		this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void onTimer(PlayerTimer timer)
	{
		if(timer.getType() == 1)
		{
			showPlayControlToolBar(false,0);
		}
	}
	
	private boolean isPlayControlToolBarVisible()
	{
		return mPlayerHeadLinear.getVisibility() == View.VISIBLE;
	}
	/**
	 * Show with a positive delay makes the bars visible and then calls itself with show false to
	 * start the timer. Hide with 0 stops the timer, hides both bars and dismisses the volume
	 * popup; hide with a positive delay only starts the timer.
	 */
	private void showPlayControlToolBar(boolean show,int delaySeconds)
	{
		if(show){
			mTimerHidePlayerToolBar.stop();
			
			mPlayerHeadLinear.setVisibility(View.VISIBLE);
			mPlayerControlLinear.setVisibility(View.VISIBLE);
			if(delaySeconds > 0){
				showPlayControlToolBar(false,delaySeconds);
			}
		}
		else{
			if(delaySeconds == 0 ){
				mTimerHidePlayerToolBar.stop();
				mPlayerHeadLinear.setVisibility(View.GONE);
				mPlayerControlLinear.setVisibility(View.GONE);
				if (PlayerActivity.this.mVoiceSeekBarPopupWindow != null){
					PlayerActivity.this.mVoiceSeekBarPopupWindow.dismiss();
				}
			}
			else{
				mTimerHidePlayerToolBar.start(delaySeconds * 1000);
			}
		}
	}
	
	/**
	 * Restarts the full delay only while a hide is pending. If the timer is stopped nothing
	 * happens, so interaction never hides bars shown without a delay.
	 */
	private void delayHidePlayControlToolBar()
	{
		if(mTimerHidePlayerToolBar.isStarted()){
			mTimerHidePlayerToolBar.stop();
			mTimerHidePlayerToolBar.start(mHideDelayTime * 1000);
		}
	}

	
	@Override
	public void OnPlayerFileStateChanged(int state,String err)
	{
		if(mPlayer == null){
			return;
		}
		
		switch(state)
		{
		// The duration is read here: a 300000 ms file gives max 300. The saved mMediaTime, in
		// seconds, is then turned back into milliseconds, so 42 resumes at 42000.
		case 2:{
			int duration = mPlayer.getDuration();
			
			duration /= 1000;
			mPlayerSeekBar.setMax(duration);
			
			mDurationTxt.setText(Utils.getDurationTime(duration));
			
			// mUserPlay chooses between playing from the saved point and only seeking to it, so a
			// user pause survives recreation.
			if(mUserPlay){
				mPlayer.Play(mMediaTime * 1000);
			}else{
				mPlayer.Seek(mMediaTime * 1000);
			}
			
			showMessageBar(false);


			// Auto-open happens here only for a file whose duration is 0; otherwise it is left to
			// OnPlayerAutoStop.
			if(this.mIsAutoOpenRatingWindow)
			{
				//自动开启评论界面
				if(mPlayer != null && mPlayer.getDuration() == 0)
				{
					//打开界面
					mIsAutoOpenRatingWindow = false;
					turnRatingActivity(false);
				}
			}
			
			}
			break;
		case 1:
			setMessageBarText( "正在打开文件...");
			
			break;
			
		case 0:
			showMessageBar(false);
			break;
		case 3:
			Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
			showMessageBar(false);
			break;
		}
	}
	
	private void setMessageBarText(String text)
	{
		mPlayerMessageTxt.setText(text);
	}

	/**
	 * 跳转到评论界面
	 * @param backClick true when opened by pressing the back button
	 */
	private void turnRatingActivity(boolean backClick)
	{
		// The extras carry the course id, a fixed flag value, isFromPlayer and whether back opened
		// the screen. The reply returns through onActivityResult under TO_RATING_ACTIVITY.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("courseId",mCourseId);
		bundle.putString("flag", "class");
		bundle.putBoolean("isFromPlayer",true);
		bundle.putBoolean("press_back_rating", backClick);

		intent.putExtras(bundle);
		intent.setClass(PlayerActivity.this, RatingActivity.class);
		startActivityForResult(intent, TO_RATING_ACTIVITY);
	}

	/**
	 * 实现评分界面返回之后的接口
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == TO_RATING_ACTIVITY && resultCode == FROM_RATING_ACTIVITY)
		{
			// Only a reply with finish_player true closes the player; any other reply leaves
			// playback as it was.
			boolean finish = data.getBooleanExtra("finish_player",false);
			if(finish)
			{
				//完成就退出
				close();
			}
		}
	}

	@Override
	public void OnPlayerTimer(int timerType)
	{
		if(mPlayer == null){
			return;
		}
		switch(timerType)
		{
		// Type 0 moves the bar unless a drag is in progress. The value also becomes mMediaTime,
		// which is saved on recreation; 65400 ms becomes 65.
		case 0:
			if(!mSeeking )
			{
				mMediaTime = mPlayer.getMediaTime();
				mMediaTime /= 1000;
				mPlayerSeekBar.setProgress(mMediaTime);
				
				mMediaTimeTxt.setText(Utils.getDurationTime(mMediaTime));
			}
			break;
		// Type 1 shows the buffered time as secondary progress. In state 2 it also shows a
		// percentage: 0.374 prints 37, and 1.0 or more prints the text without a number.
		case 1:
			int bufferTime = mPlayer.getBufferTime();
			bufferTime /= 1000;
			int state = mPlayer.getState();
			
			mPlayerSeekBar.setSecondaryProgress(bufferTime);
			
			switch(state)
			{
			case 2:
				float per = this.mPlayer.buffering_percent();
				if( per >= 1.0f)
				{
					setMessageBarText( "缓冲中...");
				}
				else
				{
					int n = (int)(per * 100);
					setMessageBarText("缓冲中(" + n + "%)");
				}
				
				break;
			}
			break;
		}
	}

	@Override
	public void OnPlayerAutoStop()
	{
		if(mPlayer == null){
			return;
		}
		// Rewinds when playback stops on its own. The flag is cleared before the rating screen
		// opens, so it opens only once.
		mPlayer.Seek(0);
		if(this.mIsAutoOpenRatingWindow)
		{
			mIsAutoOpenRatingWindow = false;
			turnRatingActivity(false);
		}
	}

	@Override
	public void OnPlayerInvalidateRect(Bitmap bitmap,Rect dirtyRect)
	{
		mPlayerView.draw(bitmap,dirtyRect);
		if(bitmap != null){
			// The bitmap is recycled right after drawing, so draw must not keep a reference to it.
			bitmap.recycle();
		}
	}

	@Override
	public void answerListChanged()
	{
		mAnswerBnt.setText("查看");
	}

	/**
	 * Built on the main thread with the default constructor, so it runs on the main looper; only
	 * message 1 is handled.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 1){
				Point point = new Point();
				// The same 16:9 size goes to the player's Init and to the view.
				getDisplaySize(point);
				initPlayer(new WktSize(point.x,point.y));

				mPlayerView.setDisplaySize(point.x, point.y);
				showMessageBar(true);
				setMessageBarText ("正在打开文件...");
				//检测是否需要评分
				getCourseCommentInfo();
			}
		}
	};

	private ScreenObserver mScreenObserver;
	private int mMediaTime;

	@Override
	public void onScreenOn()
	{
		mScreenOn = true;
		String topClassName = (Utils.getTopActivity(this));
		// mUserPresent is still false after onScreenOff, so resumePlay here does not start
		// playback until onUserPresent has run.
		if ("ComponentInfo{com.yu.wktflipcoursephone/com.yu.wktflipcourse.PlayerAnswerActivity}".equalsIgnoreCase(topClassName)) {
			resumePlay();
		}

	}

	@Override
	public void onScreenOff()
	{
		LogUtil.d("PlayerActivity","onScreenOff"+mPlayer);
		mUserPresent = false;
		mScreenOn = false;
		// Both flags are cleared and playback is paused without touching mUserPlay, so
		// onUserPresent can resume it.
		pause(false);
	}

	@Override
	public void onUserPresent()
	{
		mUserPresent = true;
		String topClassName = (Utils.getTopActivity(this));
		// Resumes when the top activity is this one or the listed component. resumePlay still
		// requires the screen on, unlocked and in the foreground.
		if ("ComponentInfo{com.yu.wktflipcoursephone/com.yu.wktflipcourse.PlayerAnswerActivity}".equalsIgnoreCase(topClassName)
				|| getComponentName().toString().equalsIgnoreCase(topClassName)) {
			resumePlay();
		}
	}

	@Override
	public void commentSuccess()
	{
		//评价成功的接口
		mIsAutoOpenRatingWindow = false;
		// With the state RATED, onBack closes directly and no later auto-open takes place.
		mRatingState = RATING_STATE_RATED;
		mRatingBnt.setText(ContextUtil.getInstance().getString(R.string.look_comment));
	}

	/**
	 * Armed by initRatingView for an uncommented course. It is cleared by an automatic opening, by
	 * commentSuccess, or for callers outside the two class screens.
	 */
	private boolean mIsAutoOpenRatingWindow = false;

	//返回按钮的点击事件
	private final View.OnClickListener mPlayerHeadListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v.getId() == R.id.back_bnt)
			{
				onBack();
			}
		}
	};
}
