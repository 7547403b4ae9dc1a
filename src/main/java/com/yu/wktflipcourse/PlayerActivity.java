/*
 * Plays a course video or a stored course full screen through the kernel Player, drawing frames
 * into PlayerView and driving a toolbar, seek bar, volume popup and message bar. onCreate builds
 * the player and wires the views, then, if the user is present, posts a message. That message's
 * handler sizes a 16:9 area, initialises the player and picks the source from the intent extras: a
 * server lookup by course id, a locally stored course, a cloud guid or a passed-in model. The
 * player reports back through PlayerListener callbacks, which update the controls and restore the
 * saved position once a file opens. The userPlay, userPresent and screenOn flags decide whether
 * playback resumes after a pause, screen-off or unlock, and onDestroy uploads the watch record
 * before closing the player.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvelio.wktkernel.AudioPlayer;
import com.selvelio.wktkernel.Course;
import com.selvelio.wktkernel.PlayRecordManager;
import com.selvelio.wktkernel.Player;
import com.selvelio.wktkernel.Player.PlayerListener;
import com.selvelio.wktkernel.UserPlayRecord;
import com.selvelio.wktkernel.WktSize;
import com.yu.wktflipcourse.AnswerActivity.SubmmitListener;
import com.yu.wktflipcourse.bean.CloudCoursePlayInfoViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseAndFileInfoViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoViewModel;
import com.yu.wktflipcourse.bean.WatchRecordByStringViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork.Listener;
import com.yu.wktflipcourse.common.ScreenObserver;
import com.yu.wktflipcourse.common.ScreenObserver.ScreenStateListener;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.view.MySeekBar;
import com.yu.wktflipcourse.view.PlayerView;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class PlayerActivity extends Activity implements PlayerListener,
		SubmmitListener, ScreenStateListener {
	/**
	 * Command codes handed to Commond, used both as its first and third argument; each request
	 * method below uses its own code.
	 */
	private final static int GetCourseInfoById = 41;
	private final static int GetCourseAndFileInfoByGuid = 78;
	private final static int GetCourseCommentInfo = 158;
	private final static int AddCourseWatchRecord = 159;
	protected int courseId;
	protected Course course;
	protected Player player;
	protected CheckBox playCheckBox;
	protected CheckBox voiceCheckBox;
	protected AudioPlayer audioPlayer;
	/**
	 * True while the user drags the position seek bar, so the periodic timer does not overwrite
	 * the thumb under the finger.
	 */
	protected boolean seeking = false;

	/**
	 * Seconds before the toolbars auto-hide; ShowPlayControlToolBar and
	 * DelayHidePlayControlToolBar multiply it by 1000 for the timer, so 4 becomes 4000 ms.
	 */
	final int hideDelayTime = 4;
	PlayerTimer timerHidePlayerToolBar = new PlayerTimer();
	protected LinearLayout playerHeadLinear;
	protected LinearLayout playerControlLinear;
	protected ImageView playerPlayButton;
	protected Button backBnt;
	protected Button ratingBnt;
	protected Button answerBnt;

	protected TextView mediaTimeTxt;
	protected TextView durationTxt;
	protected PlayerView playerView;
	protected String online;
	protected SeekBar playerSeekBar;
	protected MySeekBar voiceSeekBar;
	protected TextView courseNameTxt;
	/**
	 * Playback position in seconds, not milliseconds; it is saved across recreation and multiplied
	 * by 1000 when the file opens.
	 */
	protected int mediaTime;
	protected PopupWindow backRecordPopupWindow;
	/**
	 * Records whether the user wants playback; only a user pause clears it, so system pauses
	 * (onPause, screen off) leave it set and resume can restart playback.
	 */
	boolean userPlay = false;
	boolean userPresent = true;
	boolean screenOn = true;
	protected LinearLayout playerMessageBar;
	protected TextView playerMessageTxt;
	/**
	 * Message 1 does the first-time setup; posting it instead of running inline lets it run on a
	 * later pass of the main looper, after onCreate has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Point displaySize = new Point();
				getDisplaySize(displaySize);
				WktSize wktSize = new WktSize(displaySize.x, displaySize.y);
				// The player gets its listener, audio player and caches in InitPlayer before any
				// open call below, which depends on that order.
				InitPlayer(wktSize);
				playerView.setDisplaySize(displaySize.x, displaySize.y);
				Intent intent = getIntent();
				showMessageBar(true);
				setMessagebBarText("正在打开文件...");
				openPlayer(intent);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playview);
		// Defaults for a fresh start: position 0 and playing; a saved state overrides both with
		// the values written in onSaveInstanceState.
		this.mediaTime = 0;
		this.userPlay = true;
		if (savedInstanceState != null) {
			this.mediaTime = savedInstanceState.getInt("pos", 0);
			this.userPlay = savedInstanceState.getBoolean("userPlay", true);
		}
		player = new Player();
		audioPlayer = new AudioPlayer();
		screenObserver = new ScreenObserver(this);
		screenObserver.requestScreenStateUpdate(this);

		timerHidePlayerToolBar.setListerner(this);
		playerView = (PlayerView) PlayerActivity.this
				.findViewById(R.id.mypalyer);
		playerView.setPlayer(player);
		playerView.setOnClickListener(playerViewListener);
		ratingBnt = (Button) findViewById(R.id.rating_bnt);
		ratingBnt.setOnClickListener(ratingListener);
		playerHeadLinear = (LinearLayout) findViewById(R.id.palyer_head_linear);
		playerControlLinear = (LinearLayout) findViewById(R.id.player_control_linear);
		playerPlayButton = (ImageView) findViewById(R.id.play_large_img);
		playerMessageBar = (LinearLayout) findViewById(R.id.playMessageBar);
		playerMessageTxt = (TextView) findViewById(R.id.progress_message);
		LinearLayout view1 = (LinearLayout) PlayerActivity.this
				.findViewById(R.id.player_second_head);
		LinearLayout view2 = (LinearLayout) PlayerActivity.this
				.findViewById(R.id.player_ocntrol);
		this.backBnt = (Button) view1.findViewById(R.id.back_bnt);
		this.answerBnt = (Button) view1.findViewById(R.id.answer_bnt);
		this.courseNameTxt = (TextView) view1
				.findViewById(R.id.course_name_title);
		this.playCheckBox = (CheckBox) view2.findViewById(R.id.play_control_box);
		this.voiceCheckBox = (CheckBox) view2
				.findViewById(R.id.voice_control_box);
		this.playerSeekBar = (SeekBar) view2.findViewById(R.id.player_seekbar);
		this.mediaTimeTxt = (TextView) view2.findViewById(R.id.media_time);
		this.durationTxt = (TextView) view2.findViewById(R.id.duration);

		playerHeadLinear.setOnClickListener(playerControlListener);
		playerControlLinear.setOnClickListener(playerControlListener);
		playerSeekBar.setOnSeekBarChangeListener(playSeekBarListener);
		playCheckBox.setOnCheckedChangeListener(controlListener);
		// playCheckBox also has controlListener for checked changes, but that listener only acts
		// on the voice box, so play and pause go through this click listener.
		playCheckBox.setOnClickListener(playClickListener);
		voiceCheckBox.setOnCheckedChangeListener(controlListener);
		backBnt.setOnClickListener(playerHeadListener);
		AnswerActivity.setSubmmitListener(this);
		backBnt.setOnClickListener(playerHeadListener);
		answerBnt.setVisibility(View.GONE);

		// Playback is only opened here when the screen is on, unlocked, the user is present and
		// the app is in the foreground.
		if (this.getUserPresent()) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}// end onCreate

	/**
	 * 是否可以进行重新加载。
	 */
	private boolean getUserPresent() {
		// All four conditions must hold; userPresent and screenOn come from the screen observer
		// callbacks, while the lock and background checks are read fresh on each call.
		boolean locked = ScreenObserver.isScreenLocked(this);
		boolean background = isBackground(this);
		return (this.userPresent && this.screenOn && !locked && !background);
	}

	/**
	 * 判断程序是否在后台运行。
	 */
	public static boolean isBackground(Context context) {
		// Scans the running processes for the one whose name equals the package name and stops at
		// the first match; it is background only when its importance is IMPORTANCE_BACKGROUND, and
		// false when no process matches.
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					result = true;

				} else {
					Log.i("前台", appProcess.processName);

				}
				break;
			}
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// mediaTime is in seconds here because OnPlayerTimer stores it after dividing by 1000.
		outState.putInt("pos", mediaTime);
		outState.putBoolean("userPlay", userPlay);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// The watch record upload is queued before the player is closed; ClosePlayer does nothing
		// if the back button already closed it.
		uploadPlayRecord();
		screenObserver.stopScreenStateUpdate();
		this.showMessageBar(false);
		ClosePlayer();
		super.onDestroy();

	}

	/**
	 * The online extra chooses the source: "true" fetches file info by course id, "false" opens a
	 * course found by guid in the cache or course manager, "cloud" fetches by guid, and
	 * "introduction" plays a model passed in the intent.
	 */
	protected void openPlayer(Intent intent) {
		String manager = intent.getStringExtra("manager");
		boolean watched = intent.getBooleanExtra("watched", false);
		intent.getStringExtra("classId");
		this.online = intent.getStringExtra("online");
		this.courseId = intent.getIntExtra("courseId", 0);

		playerPlayButton.setOnClickListener(getPlayerLogoViewListener());

		if (online.equalsIgnoreCase("true")) {
			// Both values of watched lead to the same server lookup by course id.
			if(watched){
				getCourseFileInfo(courseId+"");
			}else{
				getCourseFileInfo(courseId+"");
			}
		} else if (online.equalsIgnoreCase("false")) {
			String guid = intent.getStringExtra("guid");
			if (manager != null && manager.equalsIgnoreCase("cacheManager")) {
				course = CommonModel.getCacheManagerInstance().Find(guid);
			} else {
				course = CommonModel.getCourseManagerInstance().Find(guid);
			}
			if (course != null) {
				courseNameTxt.setText(course.getCourseInfo().getName());
			}
			// OpenCourse returns false without opening when no course matched the guid.
			OpenCourse(course);
		} else if (online.equalsIgnoreCase("cloud")) {
			String guid = intent.getStringExtra("guid");
			openCloudPlayer(guid);
		} else if (online.equalsIgnoreCase("introduction")) {
			CourseAndFileInfoViewModel courseAndFileInfoViewModel=(CourseAndFileInfoViewModel) intent
					.getSerializableExtra("courseAndFileInfoViewModel");
			// The play URL is the stream media prefix followed by the model's relative VideoUrl.
			OpenUrl(CommonModel.StreamMediaPlayUrl+courseAndFileInfoViewModel.VideoUrl,
					courseAndFileInfoViewModel.CourseGuid,
					courseAndFileInfoViewModel.Name,
					courseAndFileInfoViewModel.CourseVersion);
			courseNameTxt.setText(courseAndFileInfoViewModel.Name);
		}
	}

	/** 打开视频 */
	private void openCloudPlayer(String guid) {
		// The request runs through StartThread.makeWork, and the listener gets the result later;
		// on success getObject holds the play info, on failure it holds the error text shown in
		// the toast.
		Commond command = new Commond(GetCourseAndFileInfoByGuid, guid,
				GetCourseAndFileInfoByGuid);
		command.setListener(new Listener() {

			@Override
			public void onStateChange(Commond commond) {
				// 接口返回正常
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					showMessageBar(false);
					CloudCoursePlayInfoViewModel cloudCoursePlayInfoViewModel = (CloudCoursePlayInfoViewModel) commond
							.getObject();
					if (cloudCoursePlayInfoViewModel != null) {
						OpenUrl(
								CommonModel.StreamMediaPlayUrl
										+ cloudCoursePlayInfoViewModel.VideoUrl,
								cloudCoursePlayInfoViewModel.CourseGuid,
								cloudCoursePlayInfoViewModel.Name,
								cloudCoursePlayInfoViewModel.CourseVersion);
						courseNameTxt.setText(cloudCoursePlayInfoViewModel.Name);
						// Comment info is fetched only after the video has been opened, so the
						// rating button updates afterwards.
						getCourseCommentInfo();
					}
				}
				// 接口返回不正常。
				else {
					showMessageBar(false);
					ErrorToast
							.showToast(PlayerActivity.this,
									((String) commond.getObject()));
				}

			}
		});
		StartThread.makeWork.setMessage(command);
	}

	@Override
	protected void onPause() {
		super.onPause();

		System.out.println("--------begian--------onPause" + this);
		// Passing false pauses without clearing userPlay, so onResume can restart playback the
		// user had running.
		this.Pause(false);
		System.out.println("---------end-------onPause" + this);
	}

	private void ResumePlay() {
		// Resumes only if the user had not paused and getUserPresent holds, so a locked or
		// backgrounded screen stays paused.
		if (this.getUserPresent() && (this.userPlay == true)) {
			if (player != null)
				player.Play(-1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("------begian----------onResume" + this);
		this.ResumePlay();
		System.out.println("-------end---------onResume" + this);
	}

	@Override
	protected void finalize() throws Throwable {
		System.out.println("----------------finalize" + this);
		super.finalize();
	}

	/**
	 * Fits the largest 16:9 area into the screen: 2400x1080 is wider than 16:9, so width becomes
	 * 1080*16/9 = 1920; 1280x800 is narrower, so height becomes 1280*9/16 = 720.
	 */
	private void getDisplaySize(Point pt) {
		Utils.getFullScreen(this);
		float sw, sh;
		sw = Utils.screenWidth;
		sh = Utils.screenHeigh;
		// 按 16:9 比例计算显示区域
		if ((sw / sh) > ((float) 16 / 9)) {
			sw = sh * 16 / 9;
		} else {
			sh = sw * 9 / 16;
		}
		pt.set((int) sw, (int) sh);
	}

	/**
	 * Listener, audio player and cache managers are set before Init so the player is fully wired
	 * when it sizes itself; nothing happens once the player has been closed.
	 */
	private void InitPlayer(WktSize size) {
		if ((player != null) && (audioPlayer != null)) {
			player.setListener(this);
			player.setAudioPlayer(audioPlayer);
			player.setCacheManager(CommonModel.getCacheManagerInstance(),
					CommonModel.getTempManagerInstance());

			player.Init(size);
		}
	}

	protected boolean OpenCourse(Course course) {
		if ((course == null) || (player == null))
			return false;
		return player.OpenCourse(course);
	}

	/**
	 * Passes courseId and the student class id along with the URL; returns false once the player
	 * has been closed.
	 */
	protected boolean OpenUrl(String url, String guid, String name,
			int contentVersion) {
		boolean ok = false;
		if (player != null) {
			ok = player.OpenUrl(url, guid, name, contentVersion, courseId,
					CommonModel.StudentClassId);
		}
		return ok;
	}

	/**
	 * Detaches the view and nulls the player, so every callback that checks player != null does
	 * nothing afterwards; a second call is a no-op.
	 */
	private void ClosePlayer() {
		if (player != null) {
			player.Close();
			playerView.setPlayer(null);
			player = null;
		}
	}

	protected void Play() {
		userPlay = true;
		if (player != null) {
			player.Play(-1);
		}
	}

	/**
	 * user is true only for the play button; system pauses pass false so the user's intent to play
	 * is kept.
	 */
	protected void Pause(boolean user) {
		if (user) {
			this.userPlay = false;
		}
		if (player != null) {
			player.Pause();
		}
	}

	/** ControlListener */
	OnCheckedChangeListener controlListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			// Fires on any checked change, checked or unchecked, and each time inflates a new
			// volume popup and restarts the hide timer if it is running.
			case R.id.voice_control_box:// 用于控制显示调整音量的进度控件是否显示
				DelayHidePlayControlToolBar();
				LayoutInflater inflater = (LayoutInflater) PlayerActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout View = (LinearLayout) inflater.inflate(
						R.layout.voice_seekbar, null, true);
				voiceSeekBar = (MySeekBar) View
						.findViewById(R.id.voice_seekBar);
				mVolume = (TextView) View.findViewById(R.id.mVolume);
				audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				maxVolume = audiomanage
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				voiceSeekBar.setMax(maxVolume);
				currentVolume = audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				voiceSeekBar.setProgress(currentVolume);
				// Integer percentage of the music stream volume: with max 15 and current 7,
				// 7*100/15 gives 46, shown as "46 %".
				mVolume.setText((currentVolume * 100 / maxVolume) + " %");
				voiceSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
				voiceSeekBarPopupWindow = new PopupWindow(View,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true);

				voiceSeekBarPopupWindow.setOutsideTouchable(false);
				// The popup is anchored at the bottom right of the voice box's window, offset by
				// these two dimensions.
				int w = (int) getResources().getDimension(R.dimen._40);
				int h = (int) getResources().getDimension(R.dimen._100);

				voiceSeekBarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 设置好参数之后再show
				voiceSeekBarPopupWindow.showAtLocation(voiceCheckBox,
						Gravity.RIGHT | Gravity.BOTTOM, w, h);
				voiceSeekBarPopupWindow.update();
				break;
			default:
				break;
			}
		}
	};
	private ScreenObserver screenObserver;
	/** playerHeadListener */
	OnClickListener playerHeadListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_bnt:
				ClosePlayer();
				finish();

				break;
			default:
				break;
			}

		}
	};

	/** 点击控制栏时显示控制栏并延时隐藏 */
	OnClickListener playerControlListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowPlayControlToolBar(true, hideDelayTime);
		}
	};

	/** 点击播放画面时切换控制栏的显示 */
	OnClickListener playerViewListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (player != null && v.getId() == R.id.mypalyer) {
				// State 3 is the state in which OnPlayerStateChanged keeps the screen on; only
				// then does a newly shown toolbar auto-hide, otherwise it stays until tapped
				// again.
				boolean autoHide = (player.getState() == 3);
				if (isPlayControlToolBarVisible()) {
					ShowPlayControlToolBar(false, 0);
				} else {
					ShowPlayControlToolBar(true, autoHide ? hideDelayTime : 0);
				}
			}
		}
	};

	OnClickListener cancleBntListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			backRecordPopupWindow.dismiss();
		}
	};

	/** 播放控制* */
	OnClickListener playClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (player != null) {
				// Any state other than 3 starts playback, and state 3 pauses as a user pause,
				// clearing userPlay.
				if (player.getState() != 3) {
					Play();
				} else {
					Pause(true);
				}
				DelayHidePlayControlToolBar();
			}
		}
	};

	private OnClickListener getPlayerLogoViewListener() {
		OnClickListener playerLogoViewListener = new OnClickListener() {

			public void onClick(View v) {

				Play();
			}
		};
		return playerLogoViewListener;
	}

	@Override
	public void OnPlayerStateChanged(int state) {
		if (player != null) {
			int flag = 0;
			switch (state) {
			case 3:
				playCheckBox.setChecked(false);
				ShowPlayControlToolBar(false, 4);
				showMessageBar(false);
				flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
				break;
			case 1:
				playCheckBox.setChecked(true);
				ShowPlayControlToolBar(true, 0);
				showMessageBar(false);
				break;
			case 2:
				playCheckBox.setChecked(true);
				ShowPlayControlToolBar(true, 0);
				showMessageBar(true);
				setMessagebBarText("缓冲中...");
				break;
			default:
				break;
			}// end switch
			// The mask is always FLAG_KEEP_SCREEN_ON, so a flag of 0 clears it: only state 3 keeps
			// the screen awake.
			getWindow().setFlags(flag,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}// end if

	}

	public void OnTimer(PlayerTimer timer) {
		// Type 1 is the only timer this activity starts, the toolbar hide timer.
		if (timer.getType() == 1) {
			ShowPlayControlToolBar(false, 0);
		}
	}

	/**
	 * Only the head bar is checked; both bars are always shown and hidden together.
	 */
	private boolean isPlayControlToolBarVisible() {
		return (playerHeadLinear.getVisibility() == View.VISIBLE);
	}

	/**
	 * 显示播放栏目
	 * 
	 */
	private void ShowPlayControlToolBar(boolean show, int hideDelay) {
		if (show) {
			timerHidePlayerToolBar.Stop();
			playerHeadLinear.setVisibility(View.VISIBLE);
			playerControlLinear.setVisibility(View.VISIBLE);
			if (hideDelay > 0) {
				ShowPlayControlToolBar(false, hideDelay);
			}
		} else {
			if (hideDelay == 0) {
				timerHidePlayerToolBar.Stop();
				playerHeadLinear.setVisibility(View.GONE);
				playerControlLinear.setVisibility(View.GONE);
				if (voiceSeekBarPopupWindow != null) {
					voiceSeekBarPopupWindow.dismiss();
				}

			} else {
				timerHidePlayerToolBar
						.start(1, hideDelay * 1000, false);
			}
		}
	}

	/**
	 * Restarts the hide countdown only when one is already running, so touches on a toolbar shown
	 * without auto-hide never start one.
	 */
	private void DelayHidePlayControlToolBar() {
		if (timerHidePlayerToolBar.isStarted()) {
			timerHidePlayerToolBar.Stop();
			timerHidePlayerToolBar
					.start(1, hideDelayTime * 1000, false);
		}
	}

	@Override
	public void OnPlayerFileStateChanged(int state, String description) {
		if (player != null) {
			switch (state) {
			case 0:
				showMessageBar(false);
				break;
			case 1:
				setMessagebBarText("正在打开文件...");
				break;
			case 2:
				// Duration is converted from milliseconds to seconds for the seek bar: 125000 ms
				// gives a max of 125.
				int duration = player.getDuration();
				duration /= 1000;
				playerSeekBar.setMax(duration);
				durationTxt.setText(Utils.getDurationTime(duration));
				// The saved position in seconds is turned back into milliseconds; with mediaTime
				// 30 this plays or seeks to 30000, depending on whether the user wanted playback.
				if (userPlay) {
					player.Play(mediaTime * 1000);
				} else {
					player.Seek(mediaTime * 1000);
				}
				showMessageBar(false);
				break;

			case 3:
				Toast.makeText(this, description, Toast.LENGTH_SHORT).show();
				showMessageBar(false);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void OnPlayerTimer(int type) {
		if (player == null)
			return;
		if (type == 0) {
			// Type 0 is the position tick, skipped while the user drags so the thumb does not jump
			// back.
			if (!seeking) {
				mediaTime = player.getMediaTime();
				mediaTime /= 1000; // milliseconds -> seconds
				playerSeekBar.setProgress(mediaTime);
				mediaTimeTxt.setText(Utils.getDurationTime(mediaTime));
			}
		} else if (type == 1) {
			// Type 1 updates the buffered range as the seek bar's secondary progress, in seconds
			// like the main progress.
			int bufferingTime = player.getBufferTime();
			bufferingTime /= 1000;
			int state = player.getState();
			playerSeekBar.setSecondaryProgress(bufferingTime);
			if (state == 2) {
				float percent = player.buffering_percent();

				if (percent >= 1.0f) {
					setMessagebBarText("缓冲中...");
				} else {
					// A fraction of 0.42 shows as "缓冲中(42%)"; at 1.0 or above only the plain
					// buffering text is shown.
					String str = "缓冲中(" + (int) (percent * 100);
					str = str + "%)";
					setMessagebBarText(str);
				}

			}

		}
	}

	@Override
	public void OnPlayerAutoStop() {
		if (player != null) {
			// When playback ends on its own, the position goes back to the start.
			player.Seek(0);
		}
	}

	@Override
	public void OnPlayerInvalidateRect(Bitmap bitmap, Rect rect) {
		playerView.Draw(bitmap, rect);
		if (bitmap != null) {
			// The bitmap is recycled right after Draw returns, so Draw must finish painting from
			// it before returning.
			bitmap.recycle();
		}
	}

	SeekBar.OnSeekBarChangeListener playSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar sb, int progress, boolean fromTouch) {
			// Progress is in seconds, matching the max set when the file opened.
			mediaTimeTxt.setText(Utils.getDurationTime(progress));
			if (seeking) {
				DelayHidePlayControlToolBar();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar sb) {
			seeking = true;
			DelayHidePlayControlToolBar();
		}

		@Override
		public void onStopTrackingTouch(SeekBar sb) {
			if (player != null) {
				int pos = playerSeekBar.getProgress();
				// The seek happens only when the drag ends, converting seconds back to
				// milliseconds.
				pos *= 1000;
				player.Seek(pos);
				seeking = false;
				DelayHidePlayControlToolBar();
			}
		}

	};

	public AudioManager audiomanage;
	protected int maxVolume;
	protected int currentVolume;
	protected PopupWindow voiceSeekBarPopupWindow;
	protected TextView mVolume;
	/** 音量调整监听* */
	MySeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new MySeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(MySeekBar VerticalSeekBar,
				int progress, boolean fromUser) {
			// The requested level is applied, then the level the system actually set is read back
			// and shown, so the bar and percentage match the real volume.
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			currentVolume = audiomanage
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			voiceSeekBar.setProgress(currentVolume);
			mVolume.setText((currentVolume * 100 / maxVolume) + " %");
			DelayHidePlayControlToolBar();
		}

		public void onStartTrackingTouch(MySeekBar VerticalSeekBar) {
			DelayHidePlayControlToolBar();
		}

		public void onStopTrackingTouch(MySeekBar VerticalSeekBar) {
			DelayHidePlayControlToolBar();
		}
	};

	/**
	 * 显示进度栏
	 */
	private void showMessageBar(boolean isVisible) {
		if (playerMessageBar != null) {
			// Hides only a bar that is visible, and shows it whenever asked; it does nothing
			// before the views are found.
			if (playerMessageBar.getVisibility() == View.VISIBLE && !isVisible) {
				playerMessageBar.setVisibility(View.GONE);
			}
			if (isVisible) {
				playerMessageBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置进度栏文字。
	 */
	private void setMessagebBarText(String text) {
		playerMessageTxt.setText(text);
	}

	OnClickListener ratingListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Opens the rating screen for the current course with the flag value "class".
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("courseId", courseId);
			bundle.putString("flag", "class");
			intent.putExtras(bundle);
			intent.setClass(PlayerActivity.this, RatingActivity.class);
			startActivity(intent);
		}
	};

	/** 获取课程详细信息。 */
	private void getCourseFileInfo(String id) {
		// Same flow as openCloudPlayer but looked up by course id; on success the result is the
		// course and file model used to build the stream URL.
		Commond command = new Commond(GetCourseInfoById, id, GetCourseInfoById);
		command.setListener(new Listener() {

			@Override
			public void onStateChange(Commond commond) {
				// 接口返回正常
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					showMessageBar(false);
					CourseAndFileInfoViewModel courseAndFileInfoViewModel = (CourseAndFileInfoViewModel) commond
							.getObject();	
					OpenUrl(CommonModel.StreamMediaPlayUrl+courseAndFileInfoViewModel.VideoUrl,
							courseAndFileInfoViewModel.CourseGuid,
							courseAndFileInfoViewModel.Name,
							courseAndFileInfoViewModel.CourseVersion);
					courseNameTxt.setText(courseAndFileInfoViewModel.Name);
					getCourseCommentInfo();
				}
				// 接口返回不正常。
				else {
					showMessageBar(false);
					ErrorToast
							.showToast(PlayerActivity.this,
									((String) commond.getObject()));
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/** 获取评价信息 */
	private void getCourseCommentInfo() {
		// Requests comment info for this course, student and class; the final argument 2 is passed
		// as given.
		CourseCommentInfoParamsViewModel courseCommentInfoParamsViewModel = new CourseCommentInfoParamsViewModel(
				courseId, CommonModel.StudentId, CommonModel.StudentClassId,
				2);
		Commond command = new Commond(GetCourseCommentInfo,
				courseCommentInfoParamsViewModel, GetCourseCommentInfo);
		command.setListener(new Listener() {

			@Override
			public void onStateChange(Commond commond) {
				// 接口返回正常
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CourseCommentInfoViewModel courseCommentInfoViewModel = (CourseCommentInfoViewModel) commond
							.getObject();
					initRatingView(courseCommentInfoViewModel);
				}
				// 接口返回不正常。
				else {
					ErrorToast
							.showToast(PlayerActivity.this,
									((String) commond.getObject()));
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	private void initRatingView(
			CourseCommentInfoViewModel courseCommentInfoViewModel) {
		// IsOpen 0 hides the rating button; otherwise its label depends on whether this student
		// has already commented.
		if (courseCommentInfoViewModel.IsOpen == 0) {// 表示不开放评论
			ratingBnt.setVisibility(View.GONE);
		} else {
			if (courseCommentInfoViewModel.IsComment) {
				ratingBnt.setText("查看评价");
			} else {
				ratingBnt.setText("评价");
			}
		}
	}

	/**
	 * Nothing is sent when there is no current record or its JSON is empty.
	 */
	private void uploadPlayRecord() {
		PlayRecordManager playRecordManager = CommonModel
				.getPlayRecordManagerInstance();
		// Final so the callback can reach it; on success the record is cleared so the same watch
		// data is not uploaded twice.
		final UserPlayRecord userPlayRecord = playRecordManager
				.getCurrentUserPlayRecord();
		if (userPlayRecord == null)
			return;
		String json = userPlayRecord.getJson();
		if (json == null || json.equalsIgnoreCase(""))
			return;
		WatchRecordByStringViewModel watchRecordByStringViewModel = new WatchRecordByStringViewModel(
				json);
		Commond command = new Commond(AddCourseWatchRecord,
				watchRecordByStringViewModel, AddCourseWatchRecord);
		command.setListener(new Listener() {

			@Override
			public void onStateChange(Commond commond) {
				// 接口返回正常
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					// 清空当前播放记录列表。
					userPlayRecord.Clear();
					
				}
				// 接口返回不正常。
				else {
					ErrorToast.showToast(PlayerActivity.this,
							((String) commond.getObject()));
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	@Override
	public void answerListChanged() {
		// answerBnt is hidden in onCreate, so this new label only shows if the button is made
		// visible elsewhere.
		answerBnt.setText("查看");
	}

	@Override
	public void onScreenOn() {
		// onScreenOff also cleared userPresent, so ResumePlay here only plays if onUserPresent has
		// already run.
		this.screenOn = true;
		String activityName = Utils.getTopActivity(this);
		if(activityName.equalsIgnoreCase("ComponentInfo{com.yu.wktflipcoursephone/com.yu.wktflipcourse.PlayerAnswerActivity}")){
			ResumePlay();
		}
	}

	@Override
	public void onScreenOff() {
		System.out.println("onScreenOff" + player);
		// Both flags are cleared so getUserPresent fails until the screen is on and the user
		// unlocks; the pause keeps userPlay.
		this.userPresent = false;
		this.screenOn = false;
		this.Pause(false);
	}

	@Override
	public void onUserPresent() {
		this.userPresent = true;
		String activityName = Utils.getTopActivity(this);
		// Resumes only when the top activity is the answer screen or this activity, so unlocking
		// into another screen leaves playback paused.
		if(activityName.equalsIgnoreCase("ComponentInfo{com.yu.wktflipcoursephone/com.yu.wktflipcourse.PlayerAnswerActivity}")
				|| activityName.equalsIgnoreCase(getComponentName().toString())){
			ResumePlay();
		}
	}
	
}
