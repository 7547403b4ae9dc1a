/*
 * Static helpers shared across screens, grouped by section. They cover SharedPreferences storage
 * for login data, settings, notice ids and unread counts, and DES encryption of passwords. They
 * also parse and format server time strings, turn answers and lists into text, and launch the
 * player activities with the Bundle extras they read. The rest are screen, network and drawing
 * helpers plus file, zip and image I/O. Login state lives in CommonModel statics, and
 * StartThread.sMakeWork is the worker that logoutApp and getCourseFileInfo send commands through.
 * Each preference write uses commit, so it is on disk before the method returns.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.selvelio.wktkernel.Course;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseAndFileInfoViewModel;
import com.yu.wktflipcourse.bean.SchoolImageFileViewModel;
import com.yu.wktflipcourse.bean.SchoolStageViewModel;
import com.yu.wktflipcourse.ui.PlayerAnswerActivity;
import com.yu.wktflipcourse.ui.VideoViewPlayingActivity;
import com.yu.wktflipcourse.yunxin.MessageNotify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 公共工具类：本地设置的保存与读取、密码加密、时间格式化、图片、目录、播放跳转等。
 */
public class Utils {

	// 屏幕尺寸（像素），由 getFullScreen 填写
	public static int sScreenWidth;
	public static int sScreenHeight;
	/**
	 * Both width/height pairs always hold the same values, because getFullScreen writes them
	 * together; either pair may be read.
	 */
	public static int screenWidth;
	public static int screenHeigh;

	/**
	 * Password scheme shared with the server: DES/CBC/PKCS5Padding with the 8-byte key DES_KEY and
	 * the 8-byte IV DES_IV (both ASCII), UTF-8 plaintext, output in URL-safe Base64 ('-' and '_'
	 * instead of '+' and '/', '=' padding kept, no line breaks). The URL-safe alphabet is used
	 * because several requests put the result into the query string without URL-encoding it.
	 */
	private static final String DES_KEY = "Mq4Tz7Rb";
	private static final String DES_IV = "Lc2Nv9Hs";
	private static final String DES_TRANSFORMATION = "DES/CBC/PKCS5Padding";

	// SharedPreferences 文件
	private static final String PREFS_CONTENT = "saveContent";// 登录帐号
	private static final String PREFS_TOKEN = "saveToken";// 令牌（与 SetCachePopupWindow 同一文件）
	private static final String PREFS_CONFIG = "saveConfig";// 服务器地址等设置
	private static final String PREFS_NOTICE = "saveNotice";// 已显示的通知
	private static final String PREFS_MESSAGE = "saveMessage";// 未读消息数

	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_THIRD_CODE = "thirdCode";
	private static final String KEY_THIRD_ACCOUNT = "thirdAccount";
	private static final String KEY_THIRD_PASSWORD = "thirdPassword";
	private static final String KEY_IS_THIRD = "isThird";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_NICK_NAME = "nickName";
	private static final String KEY_SERVER_ADDRESS = "serverAddress";
	private static final String KEY_UNZIP = "unzipped";
	private static final String KEY_COMPLIANCE = "complianceState";
	/**
	 * The school id is appended to these prefixes, so school id "12" uses the keys
	 * "schoolImageUrl_12" and "schoolImageDuration_12".
	 */
	private static final String KEY_SCHOOL_IMAGE_URL = "schoolImageUrl_";
	private static final String KEY_SCHOOL_IMAGE_DURATION = "schoolImageDuration_";
	private static final String KEY_WRONG_SHOW_ANSWER = "wrongCollectionShowAnswer";
	private static final String KEY_WKT_UNREAD = "wktUnRead";
	private static final String KEY_YUNXIN_UNREAD = "yunxinUnRead";

	private static final int LOGOUT = 7;// ExcuteService 注销
	private static final int GET_COURSE_INFO_BY_ID = 41;// ExcuteService 获取课件信息

	/**
	 * Callers compare these request codes in onActivityResult to tell a camera result from a
	 * gallery result.
	 */
	private static final int REQUEST_TAKE_PICTURE = 1;// 拍照
	private static final int REQUEST_OPEN_IMAGE = 2;// 相册
	private static final String TAKE_PICTURE_FILE = "zhycheng.jpg";
	private static final String ANSWER_PICTURE_FILE = "answer.jpg";
	private static final int MAX_PICTURE_SIDE = 1280;

	private static final String FONT_DIR = "/WDWK/Phone/Font";
	private static final String FONT_FILE = "FontDefault.ttf";
	// 没有自带字体时使用的系统中文字体
	private static final String[] SYSTEM_FONTS = { "/system/fonts/NotoSansCJK-Regular.ttc",
			"/system/fonts/DroidSansFallback.ttf", "/system/fonts/DroidSansFallbackFull.ttf" };

	/**
	 * MODE_PRIVATE makes each named file readable only by this app.
	 */
	private static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 显示或隐藏进度条
	 */
	public static void showProgressBar(ProgressBar progressBar, boolean show) {
		if (progressBar == null) {
			return;
		}
		// GONE, not INVISIBLE, so a hidden bar also gives up its layout space.
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 关闭界面，先收起软键盘
	 */
	public static void exitActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// The keyboard is hidden through the focused view's window token; with no focused view
		// there is nothing to hide.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
		activity.finish();
	}

	// ---------------------------------------------------------------- 登录信息

	/**
	 * 记住登录帐号和密码（密码加密保存），以便下次自动登录
	 */
	public static void saveContent(Activity activity, EditText userEdit, EditText passEdit, int id) {
		// Both fields are trimmed before saving, so spaces around the typed password are not kept.
		String account = userEdit.getText().toString().trim();
		String password = passEdit.getText().toString().trim();
		getPreferences(activity, PREFS_CONTENT).edit().putString(KEY_ACCOUNT, account)
				.putString(KEY_PASSWORD, getDESPassword(password)).putInt(KEY_USER_ID, id).commit();
	}

	/**
	 * 把记住的帐号和密码填回输入框
	 */
	public static void getContent(Activity activity, EditText userEdit, EditText passEdit) {
		SharedPreferences sp = getPreferences(activity, PREFS_CONTENT);
		userEdit.setText(sp.getString(KEY_ACCOUNT, ""));
		// A stored value that cannot be decrypted fills the field with "" instead of throwing.
		passEdit.setText(decryptDESPassword(sp.getString(KEY_PASSWORD, "")));
	}

	public static void saveThirdContent(Activity activity, String organCode, String userStr, String passStr) {
		getPreferences(activity, PREFS_CONTENT).edit().putString(KEY_THIRD_CODE, organCode)
				.putString(KEY_THIRD_ACCOUNT, userStr).putString(KEY_THIRD_PASSWORD, getDESPassword(passStr))
				.commit();
	}

	public static void getThirdContent(Activity activity, EditText organCodeEdit, EditText organUserEdit,
			EditText organPassEdit) {
		SharedPreferences sp = getPreferences(activity, PREFS_CONTENT);
		organCodeEdit.setText(sp.getString(KEY_THIRD_CODE, ""));
		organUserEdit.setText(sp.getString(KEY_THIRD_ACCOUNT, ""));
		organPassEdit.setText(decryptDESPassword(sp.getString(KEY_THIRD_PASSWORD, "")));
	}

	/**
	 * 清除记住的密码（帐号和第三方帐号），登录界面不再自动登录；帐号名保留以便再次输入密码
	 */
	public static void clearContent(Context context) {
		getPreferences(context, PREFS_CONTENT).edit().remove(KEY_PASSWORD).remove(KEY_THIRD_PASSWORD).commit();
	}

	public static void saveIsThirdFlag(Activity activity, boolean isThirdLogin) {
		getPreferences(activity, PREFS_CONTENT).edit().putBoolean(KEY_IS_THIRD, isThirdLogin).commit();
	}

	/**
	 * 最近一次登录的帐号id（saveContent 保存）
	 */
	public static int getLastUserId(Activity activity) {
		// 0 when saveContent has never stored an id.
		return getPreferences(activity, PREFS_CONTENT).getInt(KEY_USER_ID, 0);
	}

	public static boolean getIsThirdFlag(Activity activity) {
		return getPreferences(activity, PREFS_CONTENT).getBoolean(KEY_IS_THIRD, false);
	}

	public static void saveToken(String token, Activity activity) {
		getPreferences(activity, PREFS_TOKEN).edit().putString(KEY_TOKEN, token).commit();
	}

	public static void clearToken(Context context) {
		getPreferences(context, PREFS_TOKEN).edit().remove(KEY_TOKEN).commit();
	}

	/**
	 * 退出登录：通知服务器注销当前令牌，清除本地保存的令牌和密码
	 */
	public static void logoutApp(Context context) {
		// The in-memory token is preferred, and the saved one is used when CommonModel.sToken is
		// empty.
		String token = CommonModel.sToken;
		if (TextUtils.isEmpty(token)) {
			token = getPreferences(context, PREFS_TOKEN).getString(KEY_TOKEN, null);
		}
		// The logout command is queued only when a token and the worker both exist. The local
		// clearing below always runs and does not wait for the server's reply.
		if (!TextUtils.isEmpty(token) && StartThread.sMakeWork != null) {
			StartThread.sMakeWork.setMessage(new Commond(LOGOUT, token, LOGOUT));
		}
		clearContent(context);
		clearToken(context);
		CommonModel.sToken = null;
		CommonModel.sPassword = null;
	}

	public static void saveNickName(Activity activity, String nickName) {
		getPreferences(activity, PREFS_CONTENT).edit().putString(KEY_NICK_NAME, nickName).commit();
	}

	public static String getNickName(Activity activity) {
		return getPreferences(activity, PREFS_CONTENT).getString(KEY_NICK_NAME, "");
	}

	// ---------------------------------------------------------------- 设置

	/**
	 * 保存服务器地址
	 */
	public static void saveServerAdress(String serverAddress, Activity activity) {
		getPreferences(activity, PREFS_CONFIG).edit().putString(KEY_SERVER_ADDRESS, serverAddress).commit();
	}

	/**
	 * 读取保存的服务器地址，没有保存过时返回空串（由登录界面使用默认地址）
	 */
	public static String getServerAdress(Activity activity) {
		return getPreferences(activity, PREFS_CONFIG).getString(KEY_SERVER_ADDRESS, "");
	}

	public static void saveUnzipFlag(boolean unzipped, Activity activity) {
		getPreferences(activity, PREFS_CONFIG).edit().putBoolean(KEY_UNZIP, unzipped).commit();
	}

	/**
	 * 用户协议勾选状态，"true"/"false"，从未选择过时为空串
	 */
	public static void saveComplianceState(Context context, String state) {
		getPreferences(context, PREFS_CONFIG).edit().putString(KEY_COMPLIANCE, state).commit();
	}

	public static String getComplianceState(Context context) {
		return getPreferences(context, PREFS_CONFIG).getString(KEY_COMPLIANCE, "");
	}

	/**
	 * 保存机构启动图片地址和显示时长
	 */
	public static void saveSchoolImage(Activity activity, String imgUrl, int duration, String schoolId) {
		// One commit writes the url and the duration together, so the two keys for a school stay
		// in step.
		getPreferences(activity, PREFS_CONFIG).edit().putString(KEY_SCHOOL_IMAGE_URL + schoolId, imgUrl)
				.putInt(KEY_SCHOOL_IMAGE_DURATION + schoolId, duration).commit();
	}

	/**
	 * 没有保存过该机构的图片时返回 null
	 */
	public static SchoolImageFileViewModel getSchoolImage(Activity activity, String schoolId) {
		SharedPreferences sp = getPreferences(activity, PREFS_CONFIG);
		// A null default tells "never saved" apart from a saved empty url. The duration falls back
		// to 0 if only the url is present.
		String url = sp.getString(KEY_SCHOOL_IMAGE_URL + schoolId, null);
		if (url == null) {
			return null;
		}
		return new SchoolImageFileViewModel(url, sp.getInt(KEY_SCHOOL_IMAGE_DURATION + schoolId, 0));
	}

	/**
	 * 错题详情是否显示答案
	 */
	public static void setWrongCollectionIsSaveAnswer(boolean saved, Activity activity) {
		getPreferences(activity, PREFS_CONFIG).edit().putBoolean(KEY_WRONG_SHOW_ANSWER, saved).commit();
	}

	public static boolean getWrongCollectionIsSaveAnswer(Activity activity) {
		return getPreferences(activity, PREFS_CONFIG).getBoolean(KEY_WRONG_SHOW_ANSWER, false);
	}

	// ---------------------------------------------------------------- 通知、未读消息

	/**
	 * 班级最新通知是否还没有显示过
	 */
	public static boolean classNoticeShow(int classId, int currentNoticeId, String key, Activity activity) {
		// 0 is the default for a class never shown, so a current notice id of 0 always counts as
		// already shown and returns false.
		return getPreferences(activity, PREFS_NOTICE).getInt(classNoticeKey(classId, key), 0) != currentNoticeId;
	}

	/**
	 * 记录已显示的班级通知
	 */
	public static void saveFirstNoticeId(int noticeId, int classId, String key, Activity activity) {
		getPreferences(activity, PREFS_NOTICE).edit().putInt(classNoticeKey(classId, key), noticeId).commit();
	}

	/**
	 * 学科最新通知是否还没有显示过
	 */
	public static boolean subjectNoticeShow(int classId, int subjectId, int currentNoticeId, String subjectKey,
			Activity activity) {
		return getPreferences(activity, PREFS_NOTICE).getInt(subjectNoticeKey(classId, subjectId, subjectKey), 0)
				!= currentNoticeId;
	}

	public static void saveFirstSubjectNoticeId(int noticeId, int classId, int subjectId, String subjectKey,
			Activity activity) {
		getPreferences(activity, PREFS_NOTICE).edit().putInt(subjectNoticeKey(classId, subjectId, subjectKey), noticeId)
				.commit();
	}

	// The callers' keys are the ids joined without a separator, so the ids are added again to keep
	// class and subject entries apart.
	private static String classNoticeKey(int classId, String key) {
		// Class 3 with key "35" gives "class_3_35".
		return "class_" + classId + "_" + key;
	}

	private static String subjectNoticeKey(int classId, int subjectId, String subjectKey) {
		// Class 3, subject 5 and key "35" give "subject_3_5_35".
		return "subject_" + classId + "_" + subjectId + "_" + subjectKey;
	}

	public static void saveWKTUnReadMeassage(int count, Context context) {
		getPreferences(context, PREFS_MESSAGE).edit().putInt(KEY_WKT_UNREAD, count).commit();
	}

	public static int getWKTUnReadMeassage(Context context) {
		return getPreferences(context, PREFS_MESSAGE).getInt(KEY_WKT_UNREAD, 0);
	}

	public static int getYUNXINUnReadMeassage(Context context) {
		return getPreferences(context, PREFS_MESSAGE).getInt(KEY_YUNXIN_UNREAD, 0);
	}

	/**
	 * 消息界面显示或离开时记下云信未读消息总数（推送角标读取）
	 */
	public static void controlYUNXINNotice() {
		// Reads the total unread count from the messaging SDK's MsgService. It writes through the
		// application context because no Context is passed in.
		int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
		getPreferences(ContextUtil.getInstance(), PREFS_MESSAGE).edit().putInt(KEY_YUNXIN_UNREAD, unread).commit();
	}

	// ---------------------------------------------------------------- 密码

	/**
	 * 密码加密（DES），空密码返回空串
	 */
	public static String getDESPassword(String password) {
		// Null maps to "" without running the cipher.
		if (password == null) {
			return "";
		}
		try {
			// PKCS5 padding fills the plaintext up to the next multiple of 8 bytes. A 6-byte
			// password gives 8 cipher bytes and 12 Base64 characters; an 8-byte password gives 16
			// bytes and 24 characters.
			byte[] data = createDESCipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes(Charset.forName("UTF-8")));
			return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			// Unlike decryption, a failure here throws, so a caller never stores or sends a
			// partial result.
			throw new IllegalStateException("DES encryption failed", e);
		}
	}

	/**
	 * getDESPassword 的逆运算，用于读取本地保存的密码；无法解密时返回空串
	 */
	private static String decryptDESPassword(String encoded) {
		// An empty or missing stored value returns "" without touching the cipher.
		if (TextUtils.isEmpty(encoded)) {
			return "";
		}
		try {
			byte[] data = createDESCipher(Cipher.DECRYPT_MODE).doFinal(
					Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP));
			return new String(data, Charset.forName("UTF-8"));
		} catch (Exception e) {
			// Invalid Base64, a mismatched key or broken padding all end here and give "".
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * A new Cipher is built on each call, because a Cipher instance keeps state between calls and
	 * is not meant to be shared across threads.
	 */
	private static Cipher createDESCipher(int mode) throws Exception {
		Charset ascii = Charset.forName("US-ASCII");
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION);
		cipher.init(mode, factory.generateSecret(new DESKeySpec(DES_KEY.getBytes(ascii))),
				new IvParameterSpec(DES_IV.getBytes(ascii)));
		return cipher;
	}

	// ---------------------------------------------------------------- 时间

	private static final Pattern JSON_DATE = Pattern.compile("^/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?$");
	/**
	 * Tried in this order, longest first. A match counts only when the parse consumes the whole
	 * text.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 服务器时间转为"yyyy-MM-dd HH:mm"
	 */
	public static String getLongCreateTime(String createTime) {
		return formatServerTime(createTime, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 服务器时间转为"yyyy-MM-dd"
	 */
	public static String getCreateTime(String createTime) {
		return formatServerTime(createTime, "yyyy-MM-dd");
	}

	/**
	 * 最新通知的时间转为"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getFormatTime(Object createTime, MessageNotify.ResultEntity entity) {
		return formatServerTime(createTime == null ? null : String.valueOf(createTime), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 日期选择得到的"yyyy-M-d"转为"yyyy.MM.dd"，用于显示筛选的时间段
	 */
	public static String formatDate(String startTime) {
		return formatServerTime(startTime, "yyyy.MM.dd");
	}

	/**
	 * Accepts "yyyy-MM-ddTHH:mm:ss" (optionally with fractional seconds and a zone suffix, which
	 * is ignored), "yyyy-MM-dd HH:mm[:ss]", "yyyy-M-d", "/Date(ms[+zone])/" and plain millisecond
	 * numbers. Text that is none of these is returned unchanged; null gives "".
	 */
	private static String formatServerTime(String time, String pattern) {
		if (time == null) {
			return "";
		}
		Date date = parseServerTime(time);
		if (date == null) {
			// Text that cannot be parsed is shown as received instead of being blanked.
			return time;
		}
		return formatDate(date, pattern);
	}

	private static Date parseServerTime(String time) {
		String text = time.trim();
		if (text.length() == 0) {
			return null;
		}
		Matcher matcher = JSON_DATE.matcher(text);
		// JSON_DATE accepts "/Date(1500000000000+0800)/" or "Date(1500000000000)". Group 1 holds
		// the milliseconds.
		if (matcher.matches()) {
			// The zone group is ignored, because the milliseconds already fix the instant;
			// formatting then uses the device time zone.
			return new Date(Long.parseLong(matcher.group(1)));
		}
		// Plain integers only, with an optional minus. A value too large for a long throws and
		// gives null.
		if (text.matches("^-?\\d+$")) {
			try {
				return toDate(Long.parseLong(text));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		// Normalises ISO and slash forms in three steps. "2017/3/5T08:09:10.123+08:00" becomes
		// "2017-3-5 08:09:10.123+08:00", then loses ".123", then loses "+08:00". The result is
		// read as device-local time.
		text = text.replace('T', ' ').replace('/', '-');
		text = text.replaceFirst("\\.\\d+", "");
		text = text.replaceFirst("(Z|[+-]\\d{2}:?\\d{2})$", "").trim();
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			// Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over
			// into the next year.
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			// The index check rejects partial parses. "2017-03-05 08:09:10 abc" matches no pattern
			// in full, so the caller gets the original text back.
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	// Numbers below 1e11 would be dates before 1973 in milliseconds, so they are read as seconds.
	private static Date toDate(long time) {
		// 1500000000 is below the limit and becomes 1500000000000 ms. 1500000000000 is kept as it
		// is.
		if (Math.abs(time) < 100000000000L) {
			time *= 1000;
		}
		return new Date(time);
	}

	private static String formatDate(Date date, String pattern) {
		// A new SimpleDateFormat each time, because the class is not thread-safe. Locale.US keeps
		// the digits ASCII, and the device time zone applies.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * 秒数转为"mm:ss"，满一小时为"HH:mm:ss"
	 */
	public static String getDurationTime(int duration) {
		// Negative input is clamped, so it gives "00:00".
		if (duration < 0) {
			duration = 0;
		}
		// 3725 s gives 1 h, 2 min, 5 s, shown as "01:02:05". 125 s gives "02:05".
		int hour = duration / 3600;
		int minute = duration % 3600 / 60;
		int second = duration % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}

	// ---------------------------------------------------------------- 题目、科目

	/**
	 * 客观题答案转为选项字母。答案按位记录选项：1=A，2=B，4=C，8=D……，多选为各位之和，如 5 为"AC"
	 */
	public static String getAnswer(short answer) {
		StringBuilder builder = new StringBuilder();
		// Masking reads the short as unsigned. -1 therefore gives all sixteen letters A to P, and
		// 0 gives "".
		int value = answer & 0xFFFF;
		for (int i = 0; i < 16; i++) {
			if ((value & (1 << i)) != 0) {
				builder.append((char) ('A' + i));
			}
		}
		return builder.toString();
	}

	/**
	 * 去掉重复项，保留第一次出现的顺序
	 */
	public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
		if (list == null) {
			return new ArrayList<T>();
		}
		// Duplicates are found by equals and hashCode. A new list is returned; the input list is
		// left unchanged.
		return new ArrayList<T>(new LinkedHashSet<T>(list));
	}

	/**
	 * 题号从小到大排序后用"、"连接，如 [5, 2, 3] 为"2、3、5"；空列表为空串
	 */
	public static String sortByInt(List noAnswerList) {
		if (noAnswerList == null || noAnswerList.isEmpty()) {
			return "";
		}
		List<Integer> numbers = new ArrayList<Integer>();
		for (Object item : noAnswerList) {
			// Each item is parsed from its trimmed string form, so a non-numeric entry throws
			// NumberFormatException.
			numbers.add(Integer.valueOf(String.valueOf(item).trim()));
		}
		// The sort is numeric, so [10, 9] gives "9、10" rather than string order.
		Collections.sort(numbers);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < numbers.size(); i++) {
			if (i > 0) {
				builder.append("、");
			}
			builder.append(numbers.get(i));
		}
		return builder.toString();
	}

	/**
	 * 科目名称，先查登录时取得的科目表，再查公共列表；找不到时为空串
	 */
	public static String getSubjectNameById(int subjectId) {
		// The map is keyed by the id as a string, so subject 7 is looked up as "7".
		HashMap map = CommonModel.sSubjectVIewModelMap;
		if (map != null) {
			Object name = map.get(String.valueOf(subjectId));
			if (name != null) {
				return name.toString();
			}
		}
		return findName(CommonModel.sCommonViewModel == null ? null : CommonModel.sCommonViewModel.SubjectList,
				subjectId);
	}

	public static String getSchoolStageNameById(int schoolStageId) {
		return findName(CommonModel.sCommonViewModel == null ? null : CommonModel.sCommonViewModel.SchoolStageList,
				schoolStageId);
	}

	public static String getGradeNameById(int gradeId) {
		return findName(CommonModel.sCommonViewModel == null ? null : CommonModel.sCommonViewModel.GradeList,
				gradeId);
	}

	/**
	 * Linear scan that returns the first matching id. A matched null name gives "", the same as no
	 * match.
	 */
	private static String findName(List<SchoolStageViewModel> list, int id) {
		if (list != null) {
			for (SchoolStageViewModel model : list) {
				if (model != null && model.Id == id) {
					return model.Name == null ? "" : model.Name;
				}
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- 播放

	/**
	 * 打开播放器播放服务器上的课件（按课件 id 取播放信息）
	 *
	 * @param answer   是否显示答题按钮（false 时隐藏答题和评价按钮）
	 * @param answered 是否已答题（答题按钮显示"查看"）
	 * @param watched  是否已观看
	 */
	public static void turnToPlay(String courseId, String classId, int answerNum, boolean answer, boolean answered,
			boolean watched, Context context) {
		Bundle bundle = getAnswerBundle(courseId, classId, answerNum, answer, answered);
		// Across this class the "online" extra takes four values: "true" here, "introduction" when
		// fetched info is passed along, "cloud" for guid playback and "false" for local courses.
		bundle.putString("online", "true");
		bundle.putBoolean("watched", watched);
		startPlayer(context, PlayerAnswerActivity.class, bundle);
	}

	/**
	 * 先取课件播放信息，成功后打开播放器；失败时提示错误
	 */
	public static void getCourseFileInfo(String courseId, String classId, int answerNum, boolean answer,
			boolean answered, Context context) {
		getCourseFileInfo(courseId, classId, answerNum, answer, answered, context, ContextUtil.getInstance());
	}

	/**
	 * @param appContext 用于提示错误，请求返回时界面可能已关闭
	 */
	public static void getCourseFileInfo(String courseId, final String classId, final int answerNum,
			final boolean answer, final boolean answered, final Context context, final Context appContext) {
		// With no worker available, the info request is skipped and the player opens directly in
		// online mode, marked as not watched.
		if (StartThread.sMakeWork == null) {
			turnToPlay(courseId, classId, answerNum, answer, answered, false, context);
			return;
		}
		final String id = courseId;
		Commond commond = new Commond(GET_COURSE_INFO_BY_ID, courseId, GET_COURSE_INFO_BY_ID);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if ("Success".equalsIgnoreCase(commond.getReturnType())
						&& commond.getObject() instanceof CourseAndFileInfoViewModel) {
					// The reply arrives later; if the starting Activity is already finishing, no
					// player is opened.
					if (context instanceof Activity && ((Activity) context).isFinishing()) {
						return;
					}
					Bundle bundle = getAnswerBundle(id, classId, answerNum, answer, answered);
					// The player plays the passed info directly instead of asking for it again.
					bundle.putString("online", "introduction");
					// putSerializable only compiles because CourseAndFileInfoViewModel is
					// Serializable, so that type has to stay Serializable.
					bundle.putSerializable("courseAndFileInfoViewModel", (CourseAndFileInfoViewModel) commond.getObject());
					startPlayer(context, PlayerAnswerActivity.class, bundle);
				} else {
					// An error object that is not a String falls back to a fixed message.
					Object message = commond.getObject();
					ErrorToast.showToast(appContext != null ? appContext : context,
							message instanceof String ? (String) message : "获取课件信息失败");
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private static Bundle getAnswerBundle(String courseId, String classId, int answerNum, boolean answer,
			boolean answered) {
		Bundle bundle = new Bundle();
		// Parsed through parseInt, so a null or non-numeric id becomes 0.
		bundle.putInt("courseId", parseInt(courseId));
		bundle.putString("classId", classId);
		bundle.putInt("answerNum", answerNum);
		bundle.putString("answer", String.valueOf(answer));
		bundle.putString("answered", String.valueOf(answered));
		return bundle;
	}

	/**
	 * 云端课件播放（按 guid）
	 */
	public static View.OnClickListener getCloudPlayerListener(final String guid, final Context context) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(guid)) {
					ErrorToast.showToast(context, "课件不存在");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("answer", "false");
				bundle.putString("online", "cloud");
				bundle.putString("guid", guid);
				startPlayer(context, PlayerAnswerActivity.class, bundle);
			}
		};
	}

	/**
	 * 讲课视频播放
	 */
	public static View.OnClickListener getPlayVideoListener(Context context, String guid, String courseId) {
		return getPlayVideoListener(context, guid, courseId, ContextUtil.getInstance());
	}

	/**
	 * @param appContext 用于检查网络和提示
	 */
	public static View.OnClickListener getPlayVideoListener(final Context context, final String guid,
			final String courseId, final Context appContext) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context toastContext = appContext != null ? appContext : context;
				if (TextUtils.isEmpty(guid)) {
					ErrorToast.showToast(toastContext, "视频不存在");
					return;
				}
				// Network state is checked at tap time, not when the listener is built.
				if (!isConnect(toastContext)) {
					ErrorToast.showToast(toastContext, "网络未连接");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("guid", guid);
				// The key here is "course_id", while the PlayerAnswerActivity bundles use
				// "courseId".
				bundle.putInt("course_id", parseInt(courseId));
				startPlayer(context, VideoViewPlayingActivity.class, bundle);
			}
		};
	}

	/**
	 * 本地课件播放
	 *
	 * @param isCache true 为缓存的课件，false 为课件库中的课件
	 */
	public static View.OnClickListener getPlayImageLogoListener(final Course course, final boolean isCache,
			final Context context) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (course == null) {
					ErrorToast.showToast(context, "课件不存在");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("online", "false");
				bundle.putString("guid", course.getGuid());
				bundle.putString("manager", isCache ? "cacheManager" : "courseManager");
				bundle.putInt("courseId", course.getId());
				startPlayer(context, PlayerAnswerActivity.class, bundle);
			}
		};
	}

	// The players show the rating button only for some calling screens, named by fromClassName.
	private static void startPlayer(Context context, Class<?> player, Bundle bundle) {
		Intent intent = new Intent(context, player);
		// Holds the full class name of the passed context. An application context gives the
		// application class's name, not a screen's.
		bundle.putString("fromClassName", context.getClass().getName());
		intent.putExtras(bundle);
		// A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is required;
		// without it startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static int parseInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 用浏览器打开网页
	 */
	public static void turnWebByUrl(Activity activity, String url) {
		if (TextUtils.isEmpty(url)) {
			ErrorToast.showToast(activity, "网址为空");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			ErrorToast.showToast(activity, "没有可以打开网页的应用");
		}
	}

	// ---------------------------------------------------------------- 系统

	/**
	 * 取整个屏幕的尺寸（像素）
	 */
	public static void getFullScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics (API 17 and up) counts the system bars; older versions use getMetrics,
		// which leaves them out. The stored sizes therefore differ by platform version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		sScreenWidth = screenWidth = metrics.widthPixels;
		sScreenHeight = screenHeigh = metrics.heightPixels;
	}

	/**
	 * 当前任务最上层的界面，格式同 ComponentName.toString()；取不到时为空串
	 */
	public static String getTopActivity(Activity activity) {
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return "";
		}
		// Only the first, most recent task is examined.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.toString();
	}

	/**
	 * 版本号（versionName）
	 */
	public static String getInfoCode(Activity activity) {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isConnect(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Requires isConnected, so a network that is still connecting counts as offline.
		return info != null && info.isConnected();
	}

	public static int pxToSp(Context context, int px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to nearest. At scaledDensity 2.0, 30 px gives 15
		// and 31 px gives 16 (15.5 + 0.5).
		return (int) (px / scaledDensity + 0.5f);
	}

	public static int pxTosp(Context context, int size) {
		return pxToSp(context, size);
	}

	/**
	 * 答题选项按钮的布局参数：宽度自适应，高度为 height，左右留 5dp
	 */
	public static RadioGroup.LayoutParams getRadioGroupLayoutParam(Context context, int height) {
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		// 5 dp converted to pixels with rounding, for example 15 px at density 3.0.
		int margin = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
		params.setMargins(margin, 0, margin, 0);
		return params;
	}

	/**
	 * 搜索框左边的放大镜图标（代码绘制，已设好 bounds）
	 */
	public static Drawable getSearchDrawable() {
		Context context = ContextUtil.getInstance();
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2.0 the icon is 40 px square: radius 12 around (16.8, 16.8). The handle runs
		// from 25.44 to 36 on the diagonal. The 0.72 factor is close to cos 45°, so the handle
		// starts at the circle's edge.
		int size = (int) (20 * density + 0.5f);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setStrokeCap(Paint.Cap.ROUND);
		float radius = size * 0.3f;
		float center = size * 0.42f;
		canvas.drawCircle(center, center, radius, paint);
		float start = center + radius * 0.72f;
		canvas.drawLine(start, start, size * 0.9f, size * 0.9f, paint);
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// Preset bounds let callers pass the drawable to setCompoundDrawables, which draws with
		// the bounds as given.
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	/**
	 * 禁止输入框长按弹出复制粘贴菜单
	 */
	public static ActionMode.Callback getEditCallBack() {
		return new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false here cancels the action mode, so the copy and paste bar never
				// appears.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		};
	}

	// ---------------------------------------------------------------- 目录、文件

	/**
	 * 在外部存储下创建目录，如 "/WDWK/ImageRecycler"，返回绝对路径（末尾不带"/"）
	 */
	public static String makeCourseDir(String relativeDir) {
		// File(parent, child) joins the two, so a leading "/" in relativeDir still lands under the
		// external storage root.
		File dir = new File(Environment.getExternalStorageDirectory(), relativeDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 创建按用户区分的目录，与 makeCourseDir 相同；路径中多余的"/"会被去掉
	 */
	public static String makeUserCourseDir(String path) {
		return makeCourseDir(path);
	}

	/**
	 * 把 assets 中的 zip 解压到 destDir，成功后记录解压标记
	 *
	 * @param overwrite 已存在的文件是否覆盖
	 */
	public static void unZip(Activity activity, String assetName, String destDir, boolean overwrite)
			throws IOException {
		File dest = new File(destDir);
		// Creating the target first turns a bad destination into one clear IOException before any
		// entry is read.
		if (!dest.exists() && !dest.mkdirs()) {
			throw new IOException("can not create " + destDir);
		}
		// The trailing separator matters. For dest "/sdcard/WDWK", the entry "../WDWK2/x" resolves
		// to "/sdcard/WDWK2/x", which begins with "/sdcard/WDWK" but not with "/sdcard/WDWK/".
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipInputStream zip = new ZipInputStream(activity.getAssets().open(assetName));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				// An entry resolving outside destDir aborts the whole unzip with an IOException.
				// Files already written stay on disk.
				if (!file.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// With overwrite false an existing file is kept. The skipped entry's data is
				// passed over by the next getNextEntry call.
				if (file.exists() && !overwrite) {
					continue;
				}
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					int count;
					// zip.read returns -1 at the end of the current entry, not the end of the
					// archive.
					while ((count = zip.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
		// Saved only after every entry has been handled; any exception above skips it.
		saveUnzipFlag(true, activity);
	}

	/**
	 * 白板默认字体文件。/WDWK/Phone/Font/FontDefault.ttf 存在时用它，否则用系统中文字体；
	 * 都没有时仍返回前者的路径
	 */
	public static String getTextTypeSpacePath() {
		File font = new File(Environment.getExternalStorageDirectory(), FONT_DIR + "/" + FONT_FILE);
		if (font.exists()) {
			return font.getAbsolutePath();
		}
		// System fonts are tried in array order, and the first one that exists wins.
		for (String path : SYSTEM_FONTS) {
			if (new File(path).exists()) {
				return path;
			}
		}
		return font.getAbsolutePath();
	}

	/**
	 * 路径中的文件名，如 "/a/b/grid.png" 为 "grid.png"
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// Takes the later of '/' and '\\', so both separators work. With neither present, the
		// index is -1 and the whole string is returned.
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(index + 1);
	}

	/**
	 * 按文件名（不含扩展名）取应用中的同名图片资源，没有时返回 null
	 */
	public static Bitmap getBitmapByFileName(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}
		String name = fileName;
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name such as ".png" whole. "Grid.PNG" becomes "Grid" here and "grid"
		// after lowercasing.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		name = name.toLowerCase(Locale.US);
		Context context = ContextUtil.getInstance();
		// getIdentifier returns 0 when no drawable has that name, so unknown names give null
		// instead of an exception.
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (resId == 0) {
			return null;
		}
		return readBitMap(context, resId);
	}

	// ---------------------------------------------------------------- 图片

	/**
	 * 以较省内存的方式读取图片资源
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		if (bitmap == null) {
			// XML drawables cannot be decoded as a stream; they are drawn into a bitmap instead.
			bitmap = drawableToBitmap(context.getResources().getDrawable(resId));
		}
		return bitmap;
	}

	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as a ColorDrawable, get a 1x1 bitmap.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 读取图片文件并缩小到不超过 width x height 附近（按 2 的幂取样），文件不存在或无法解码时返回 null
	 */
	public static Bitmap convertToBitmap(String fileName, int width, int height) {
		if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass only fills outWidth and outHeight; no pixels are allocated.
		BitmapFactory.decodeFile(fileName, options);
		options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(fileName, options);
	}

	private static int getSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		if (outWidth <= 0 || outHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
			return sampleSize;
		}
		// The size doubles while the halved image still meets the request on both sides. A
		// 4000x3000 image asked for at 1000x1000 gets 2, because at 4 the height would be 750.
		while (outWidth / (sampleSize * 2) >= reqWidth && outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * 图片文件是否可用：文件存在且能识别为图片
	 */
	public static boolean adjustPicture(String bitmapPath) {
		if (TextUtils.isEmpty(bitmapPath)) {
			return false;
		}
		File file = new File(bitmapPath);
		// Missing, directory and zero-length paths are rejected before any decode.
		if (!file.isFile() || file.length() == 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapPath, options);
		// A bounds-only decode leaves outWidth at -1 when the data is not a recognised image.
		return options.outWidth > 0 && options.outHeight > 0;
	}

	/**
	 * 拍照，照片保存到外部存储的 zhycheng.jpg，结果以请求码 1 返回
	 */
	public static void takePicture(Activity activity) {
		File file = new File(Environment.getExternalStorageDirectory(), TAKE_PICTURE_FILE);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
			} catch (IllegalArgumentException e) {
				// The file provider does not cover the file.
				e.printStackTrace();
				uri = Uri.fromFile(file);
			}
		} else {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write to, and read, the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
		} catch (android.content.ActivityNotFoundException e) {
			ErrorToast.showToast(activity, "无法打开相机");
		}
	}

	/**
	 * 从相册选择图片，结果以请求码 2 返回
	 */
	public static void openImg(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_OPEN_IMAGE);
		} catch (android.content.ActivityNotFoundException e) {
			// ACTION_GET_CONTENT is used when no app handles ACTION_PICK; its result comes back
			// with the same request code.
			Intent content = new Intent(Intent.ACTION_GET_CONTENT);
			content.setType("image/*");
			activity.startActivityForResult(content, REQUEST_OPEN_IMAGE);
		}
	}

	/**
	 * 读取相册或相机返回的图片（长边超过 1280 时缩小），失败时返回 null
	 */
	public static Bitmap getPicture(Intent data, Activity activity) {
		if (data == null) {
			return null;
		}
		Uri uri = data.getData();
		// Without a Uri, the only image available is the small Bitmap some camera apps put in the
		// "data" extra.
		if (uri == null) {
			Bundle extras = data.getExtras();
			Object thumbnail = extras == null ? null : extras.get("data");
			return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
		}
		ContentResolver resolver = activity.getContentResolver();
		InputStream is = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			is = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			// The bounds pass consumes the stream, so it is closed here and the Uri is reopened
			// for the real decode.
			closeQuietly(is);
			// A 4000x3000 photo gets sample 2 and decodes at 2000x1500, because 4000/4 = 1000
			// would fall below 1280.
			options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, MAX_PICTURE_SIDE,
					MAX_PICTURE_SIDE);
			options.inJustDecodeBounds = false;
			is = resolver.openInputStream(uri);
			return BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * 相册返回的 Uri 对应的文件路径。取不到真实路径时把图片复制到应用缓存目录，返回副本路径
	 */
	public static String getPath(Activity activity, Uri selectedImage) {
		if (selectedImage == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
			return selectedImage.getPath();
		}
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = null;
		try {
			// The DATA column can be absent, empty or point to a file that cannot be read; all of
			// these fall through to the copy.
			cursor = resolver.query(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = index >= 0 ? cursor.getString(index) : null;
				if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return copyToCache(activity, selectedImage);
	}

	private static String copyToCache(Activity activity, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// The external cache is preferred; the internal cache is used when getExternalCacheDir
			// returns null.
			File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
			// The timestamped name makes every pick a new file; nothing here deletes older copies.
			File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 把拍照答案的图片保存为外部存储的 answer.jpg
	 */
	public static void saveAnswerBitmap(Bitmap takedPicturBitmap) {
		if (takedPicturBitmap == null) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(), ANSWER_PICTURE_FILE);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90. Any existing answer.jpg is replaced.
			takedPicturBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
