/*
 * Stand-in for the device: it plays the Android host's part under Robolectric. It launches the
 * manifest's launcher activity, starts every activity the app starts, answers permission requests
 * as a user who allows them, plays user input (tap, type, pick a row, back, wait), and after each
 * step prints the screen (activity, visible texts, latest toast, open dialog or popup) and saves a
 * PNG of it. Lines starting with "server", "class" (the teacher) or "push" (the push service) are
 * events outside the device (see Outside). Its home launcher shows the badge count apps send it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.StartThread;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device {

	private static final int SLICE_MS = 50;
	/** The system's permission dialog; this device answers it below, as its user allows. */
	private static final String PERMISSIONS_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS";
	/** The home launcher's package; it takes the badge counts apps send (ShortcutBadger's broadcasts). */
	private static final String LAUNCHER = "com.android.launcher3";
	/** Time given to the app after each step, for its posts and background work. */
	private static final int SETTLE_MS = 300;

	/**
	 * The world outside the device: "server" steps (the server restarting, another device logging
	 * in…) and the values a user reads elsewhere, written ${name} in typed text.
	 */
	public interface Outside {
		void step(String[] words);

		String value(String name);
	}

	private final PrintStream mOut;
	private Outside mOutside;
	private final File mScreens;
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	private final List<Intent> mSystemIntents = new ArrayList<>();
	/** The request codes of the activities started for a result, by activity. */
	private final java.util.Map<Activity, Integer> mRequests = new java.util.HashMap<>();
	private int mStep;
	private int mToastCount;
	private ShadowActivity.PermissionsRequest mAnswered;
	private Integer mBadge;

	/** screens: where the PNGs go; null saves none. */
	public Device(PrintStream out, File screens) {
		mOut = out;
		mScreens = screens;
		if (mScreens != null) {
			mScreens.mkdirs();
			for (File old : mScreens.listFiles((dir, name) -> name.endsWith(".png"))) {
				old.delete();
			}
		}
	}

	public void setOutside(Outside outside) {
		mOutside = outside;
	}

	public Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity, as the home screen does. */
	public void launch() {
		forgetFileProviderRoots();
		installLauncher();
		open();
		print("launch");
	}

	/**
	 * The app's process starts without the file provider's cached roots. Under Robolectric the
	 * statics of one test outlive it, and with them the roots of that test's storage folders, which
	 * the next test no longer has; so the device drops them before it launches the app.
	 */
	private static void forgetFileProviderRoots() {
		try {
			java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((java.util.Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The home launcher: a home activity and a receiver of the badge counts, which it shows on the
	 * app's icon (the latest one is badge()).
	 */
	private void installLauncher() {
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(application().getPackageManager());
		ComponentName home = new ComponentName(LAUNCHER, LAUNCHER + ".Launcher");
		pm.addActivityIfNotPresent(home);
		IntentFilter homes = new IntentFilter(Intent.ACTION_MAIN);
		homes.addCategory(Intent.CATEGORY_HOME);
		homes.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(home, homes);
		ComponentName badges = new ComponentName(LAUNCHER, LAUNCHER + ".BadgeReceiver");
		pm.addReceiverIfNotPresent(badges);
		IntentFilter counts = new IntentFilter("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
		counts.addAction("android.intent.action.BADGE_COUNT_UPDATE");
		pm.addIntentFilterForReceiver(badges, counts);
		application().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (application().getPackageName().equals(intent.getStringExtra("badge_count_package_name"))) {
					mBadge = intent.getIntExtra("badge_count", 0);
					mOut.println("  (the launcher shows the badge: " + mBadge + ")");
				}
			}
		}, counts, Context.RECEIVER_EXPORTED);
	}

	/** The count the launcher shows on the app's icon, null before any. */
	public Integer badge() {
		return mBadge;
	}

	private void open() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application().getPackageName());
		List<ResolveInfo> launchers = application().getPackageManager().queryIntentActivities(main, 0);
		if (launchers.isEmpty()) {
			throw new IllegalStateException("the manifest names no launcher activity");
		}
		main.setComponent(new ComponentName(application(), launchers.get(0).activityInfo.name));
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This device's user has let the app draw over other apps in the system settings.
		ShadowSettings.setCanDrawOverlays(true);
		// It has not yet let the app install other apps (the shadow keeps that across tests).
		shadowOf(application().getPackageManager()).setCanRequestPackageInstalls(false);
		warmUpGraphics();
		start(main);
		settle(SETTLE_MS);
	}

	/**
	 * Robolectric's native graphics look up their JNI classes on the first image file decoded;
	 * done at once on several of the app's pool threads, that look-up fails and aborts the VM. So
	 * the device decodes one image file on the main thread before the app starts, as the app does.
	 */
	private static void warmUpGraphics() {
		try {
			File file = File.createTempFile("warm-up", ".png");
			try (OutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
			options.inJustDecodeBounds = false;
			android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
			file.delete();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Plays a file of input, one step a line; # starts a comment. */
	public void play(File input) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(input))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				step(line);
			}
		}
	}

	/**
	 * One step, one of:
	 * tap ID [N] (in tap, N picks the N-th view with that id, 0 = the first, as in a list's rows);
	 * type ID TEXT (ID "edit" names the first text field when no view has that id name; TEXT "@ID"
	 * is the text that view shows; ${name} in TEXT is a value read outside the device);
	 * link ID WORDS (taps the link on those words of a text);
	 * pick ID ROW (a list's row, a spinner's item, a radio group's button);
	 * rate ID N STARS (gives the N-th rating bar with that id STARS stars);
	 * seek ID PROGRESS (drags a seek bar to that progress);
	 * pull ID (pulls that view down by a finger's long drag, as to refresh a list);
	 * touch ID (a finger touches the view and lifts);
	 * key ID (presses the keyboard's action key, Done, in that text field);
	 * date YYYY-MM-DD (sets that date in the open date dialog and confirms it); date cancel (its
	 * negative button);
	 * page WORDS (touches what the question page shows with those words: a choice, 下一题);
	 * open LINK (opens a link as a browser does);
	 * start CLASS [KEY=VALUE ...] (the current screen opens the app's activity CLASS, a name under
	 * com.yu.wktflipcourse or a full one, with those extras, as the app's static start methods do:
	 * all digits an int, an enum constant's full name (Type.CONSTANT) that enum, TYPE(CODE) a new
	 * TYPE, a class under com.yu.wktflipcourse or a full name, made from the reply of the app's own
	 * ExcuteService code CODE as the app asks for it, else a String);
	 * gallery FILE (answers the app's request for a picture, ACTION_GET_CONTENT, with that file);
	 * back; restart (the user closes the app and opens it again); wait MS;
	 * server WORDS; class WORDS (the teacher's side of a live class, as server lines are the
	 * server's); push WORDS (the push service's).
	 */
	public void step(String line) {
		String[] parts = line.split("\\s+", 3);
		switch (parts[0]) {
			case "tap":
				view(parts[1], parts.length > 2 ? Integer.parseInt(parts[2]) : 0).performClick();
				break;
			case "type":
				EditText edit = (EditText) view(parts[1]);
				edit.requestFocus();
				edit.setText(text(parts.length > 2 ? parts[2] : ""));
				break;
			case "link":
				link((TextView) view(parts[1]), parts[2]);
				break;
			case "pick":
				pick(view(parts[1]), Integer.parseInt(parts[2]));
				break;
			case "seek":
				seek((SeekBar) view(parts[1]), Integer.parseInt(parts[2]));
				break;
			case "pull":
				pull(view(parts[1]));
				break;
			case "touch":
				touch(view(parts[1]));
				break;
			case "key":
				((TextView) view(parts[1])).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
				break;
			case "date":
				date(parts[1]);
				break;
			case "rate":
				String[] rating = parts[2].split("\\s+");
				rate((RatingBar) view(parts[1], Integer.parseInt(rating[0])), Float.parseFloat(rating[1]));
				break;
			case "page":
				page(line.substring("page".length()).trim());
				break;
			case "gallery":
				gallery(new File(parts[1]));
				break;
			case "back":
				back();
				break;
			case "open":
				open(parts[1]);
				break;
			case "start":
				startActivity(line.split("\\s+"));
				break;
			case "restart":
				restart();
				return;
			case "wait":
				settle(Integer.parseInt(parts[1]));
				print(line);
				return;
			case "server":
			case "class":
			case "push":
				mOutside.step(line.split("\\s+"));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
		}
		settle(SETTLE_MS);
		print(line);
	}

	/** Closes the app's activities, newest first, as the system does when the app is removed. */
	public void close() {
		for (int i = mStack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = mStack.remove(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/**
	 * The user closes the app (it is swiped away from the recent apps) and opens it again from the
	 * home screen; what the app stored (its preferences and files) stays.
	 */
	public void restart() {
		close();
		open();
		print("restart");
	}

	/** The intents the app sent to other apps (installer, settings, home…), oldest first. */
	public List<Intent> systemIntents() {
		return mSystemIntents;
	}

	public Activity current() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
	}

	/** Lets the given time pass, in the app's clock and in real time for its threads. */
	public void settle(int ms) {
		for (int passed = 0; passed < ms; passed += SLICE_MS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE_MS));
			try {
				Thread.sleep(SLICE_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idle();
			follow();
		}
	}

	/** Lets time pass until done holds, at most maxMs; returns whether it came to hold. */
	public boolean waitUntil(BooleanSupplier done, int maxMs) {
		for (int passed = 0; passed < maxMs; passed += SLICE_MS) {
			if (done.getAsBoolean()) {
				return true;
			}
			settle(SLICE_MS);
		}
		return done.getAsBoolean();
	}

	private void start(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (!mStack.isEmpty()) {
			ActivityController<? extends Activity> top = mStack.get(mStack.size() - 1);
			// FLAG_ACTIVITY_SINGLE_TOP: an activity of that class on top takes the intent itself
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && top.get().getClass() == cls
					&& !top.get().isFinishing()) {
				top.newIntent(intent);
				return;
			}
			if (!top.get().isFinishing()) {
				top.pause().stop();
			}
		}
		mStack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** Starts what the app started, answers permission requests, closes finished activities. */
	private void follow() {
		Intent next;
		while ((next = shadowOf(application()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null
					&& next.getComponent().getPackageName().equals(application().getPackageName())) {
				ShadowActivity.IntentForResult forResult = current() == null ? null
						: shadowOf(current()).peekNextStartedActivityForResult();
				boolean asked = forResult != null && forResult.intent.filterEquals(next);
				if (asked) {
					shadowOf(current()).getNextStartedActivityForResult();
				}
				start(next);
				if (asked) {
					mRequests.put(current(), forResult.requestCode);
				}
			} else if (!PERMISSIONS_ACTION.equals(next.getAction())) {
				mSystemIntents.add(next);
				mOut.println("  (the system handles: " + next + ")");
				if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction()) && !mStack.isEmpty()) {
					// the user lets the app install other apps and comes back to it
					shadowOf(application().getPackageManager()).setCanRequestPackageInstalls(true);
					mStack.get(mStack.size() - 1).pause().resume();
				}
			}
		}
		Activity top = current();
		if (top instanceof ActivityGroup) {
			// Robolectric leaves the parent of a group's page unset; on a device it is the group.
			Activity page = ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
			if (page != null && page.getParent() == null) {
				shadowOf(page).setParent(top);
			}
			// Robolectric's ActivityGroup.getCurrentActivity answers only what it is told; on a
			// device it is the page the group shows.
			((ShadowActivityGroup) Shadow.extract(top)).setCurrentActivity(page);
		}
		if (top != null) {
			ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
			if (request != null && request != mAnswered) {
				mAnswered = request;
				shadowOf(application()).grantPermissions(request.requestedPermissions);
				int[] results = new int[request.requestedPermissions.length];
				java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
				top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			}
		}
		boolean popped = false;
		for (int i = mStack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = mStack.get(i);
			if (c.get().isFinishing()) {
				c.pause().stop().destroy();
				mStack.remove(i);
				popped = i == mStack.size();
				// One started for a result hands it to the activity that started it.
				Integer request = mRequests.remove(c.get());
				if (request != null && i > 0) {
					ShadowActivity finished = shadowOf(c.get());
					shadowOf(mStack.get(i - 1).get()).callOnActivityResult(request, finished.getResultCode(),
							finished.getResultIntent());
				}
			}
		}
		if (popped && !mStack.isEmpty()) {
			mStack.get(mStack.size() - 1).restart().resume();
		}
	}

	/** The user picks that picture in the gallery the app asked for: a copy in the device's storage. */
	private void gallery(File picture) {
		Activity top = current();
		ShadowActivity.IntentForResult asked;
		do {
			asked = shadowOf(top).getNextStartedActivityForResult();
		} while (asked != null && !Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction()));
		if (asked == null) {
			throw new IllegalStateException("the app asked for no picture");
		}
		File copy = new File(top.getExternalCacheDir(), picture.getName());
		try {
			java.nio.file.Files.copy(picture.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		shadowOf(top).callOnActivityResult(asked.requestCode, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(copy)));
	}

	private void back() {
		PopupWindow popup = openPopup();
		Dialog dialog = openDialog();
		if (popup != null) {
			popup.dismiss();
		} else if (dialog != null) {
			dialog.onBackPressed();
		} else {
			Activity top = current();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}

	/** Touches what the question page on the screen shows with those words (see QuestionPage.touch). */
	private void page(String words) {
		List<View> pages = new ArrayList<>();
		pages(current().getWindow().getDecorView(), pages);
		for (View web : pages) {
			QuestionPage page = ((ShadowScriptWebView) Shadow.extract(web)).page();
			if (page != null && page.touch(words)) {
				return;
			}
		}
		throw new IllegalArgumentException("no \"" + words + "\" on the question page");
	}

	/** The shown web views that hold a page the host plays (the question or statistics page). */
	private static void pages(View view, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView && !((ShadowScriptWebView) Shadow.extract(view)).pageTexts().isEmpty()) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				pages(group.getChildAt(i), found);
			}
		}
	}

	/** A finger goes down on the view's top left corner and lifts. */
	private static void touch(View view) {
		long now = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, 5, 5, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Sets the date (YYYY-MM-DD) in the open date dialog and presses its positive button; "cancel" its negative one. */
	private void date(String date) {
		if (!(openDialog() instanceof android.app.DatePickerDialog)) {
			throw new IllegalStateException("no date dialog is open");
		}
		android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) openDialog();
		if (date.equals("cancel")) {
			dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
			return;
		}
		String[] ymd = date.split("-");
		dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A finger goes down near the view's top, drags 300dp down and lifts. */
	private static void pull(View view) {
		float distance = 300 * view.getResources().getDisplayMetrics().density;
		long now = android.os.SystemClock.uptimeMillis();
		int[] actions = { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
				android.view.MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + i * 100, actions[i],
					view.getWidth() / 2f, 10 + distance * i / 2, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Drags the bar to that progress as the user's touch does: start, a change from the user, stop. */
	private static void seek(SeekBar bar, int progress) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		bar.setOnSeekBarChangeListener(null);
		if (listener != null) {
			listener.onStartTrackingTouch(bar);
		}
		bar.setProgress(progress);
		bar.setOnSeekBarChangeListener(listener);
		if (listener != null) {
			listener.onProgressChanged(bar, bar.getProgress(), true);
			listener.onStopTrackingTouch(bar);
		}
	}

	/**
	 * Opens a link as a browser does: a VIEW intent with the link (its scheme in small letters) as
	 * its data, for an app that takes browsable links of that kind; when none does, the browser
	 * keeps it.
	 */
	private void open(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link).normalizeScheme())
				.addCategory(Intent.CATEGORY_BROWSABLE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List<ResolveInfo> apps = application().getPackageManager().queryIntentActivities(intent, 0);
		if (apps.isEmpty()) {
			mOut.println("  (no app opens " + link + ")");
			return;
		}
		intent.setComponent(new ComponentName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name));
		start(intent);
	}

	/** start CLASS [KEY=VALUE ...]: an explicit Intent to one of the app's activities (see step). */
	private void startActivity(String[] words) {
		Intent intent = new Intent().setClassName(application(), appClass(words[1]).getName());
		for (int i = 2; i < words.length; i++) {
			int eq = words[i].indexOf('=');
			String key = words[i].substring(0, eq);
			String value = words[i].substring(eq + 1);
			java.io.Serializable constant = enumConstant(value);
			if (value.matches("\\d+")) {
				intent.putExtra(key, Integer.parseInt(value));
			} else if (constant != null) {
				intent.putExtra(key, constant);
			} else if (value.matches("[\\w.]+\\(\\d+\\)")) {
				intent.putExtra(key, fromReply(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		Context from = current() != null ? current() : application();
		if (from == application()) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	/**
	 * TYPE(CODE): asks the server through the app's ExcuteService code CODE with no parameter, as
	 * the app does (a Commond on StartThread.sMakeWork), and makes a TYPE from the reply's object
	 * through TYPE's one-argument constructor (e.g. bean.UserGuideViewModels(44): the guide list).
	 */
	private java.io.Serializable fromReply(String value) {
		int paren = value.indexOf('(');
		int code = Integer.parseInt(value.substring(paren + 1, value.length() - 1));
		Commond[] reply = new Commond[1];
		Commond ask = new Commond(code, null, code);
		ask.setListener(answer -> reply[0] = answer);
		StartThread.sMakeWork.setMessage(ask);
		if (!waitUntil(() -> reply[0] != null, 10000) || !"Success".equalsIgnoreCase(reply[0].getReturnType())) {
			throw new IllegalStateException("code " + code + " failed: " + (reply[0] == null ? "no reply" : reply[0].getObject()));
		}
		Object object = reply[0].getObject();
		for (Constructor<?> made : appClass(value.substring(0, paren)).getConstructors()) {
			if (made.getParameterCount() == 1 && made.getParameterTypes()[0].isInstance(object)) {
				try {
					return (java.io.Serializable) made.newInstance(object);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException("no constructor of " + value.substring(0, paren) + " takes the reply of code " + code);
	}

	/** A class named under com.yu.wktflipcourse (e.g. yunxin.MsgCenterActivity, bean.UserGuideViewModels) or by its full name. */
	private static Class<?> appClass(String name) {
		try {
			return Class.forName("com.yu.wktflipcourse." + name);
		} catch (ClassNotFoundException e) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException again) {
				throw new IllegalArgumentException("no class named " + name);
			}
		}
	}

	/** The enum constant "Full.EnumType.CONSTANT" names, or null. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static java.io.Serializable enumConstant(String value) {
		int dot = value.lastIndexOf('.');
		try {
			Class<?> type = dot > 0 ? Class.forName(value.substring(0, dot)) : null;
			return type != null && type.isEnum() ? Enum.valueOf((Class<Enum>) type, value.substring(dot + 1)) : null;
		} catch (ClassNotFoundException | IllegalArgumentException e) {
			return null;
		}
	}

	/** Gives the stars as the user's touch does: the bar reports a change from the user. */
	private static void rate(RatingBar bar, float stars) {
		RatingBar.OnRatingBarChangeListener listener = bar.getOnRatingBarChangeListener();
		bar.setOnRatingBarChangeListener(null);
		bar.setRating(stars);
		bar.setOnRatingBarChangeListener(listener);
		if (listener != null) {
			listener.onRatingChanged(bar, bar.getRating(), true);
		}
	}

	/** Taps the link on the given words of a text. */
	private static void link(TextView view, String words) {
		Spanned text = (Spanned) view.getText();
		int start = text.toString().indexOf(words);
		if (start < 0) {
			throw new IllegalArgumentException("no \"" + words + "\" in " + text);
		}
		for (ClickableSpan link : text.getSpans(start, start + words.length(), ClickableSpan.class)) {
			if (text.getSpanStart(link) <= start && text.getSpanEnd(link) >= start + words.length()) {
				link.onClick(view);
				return;
			}
		}
		throw new IllegalArgumentException("\"" + words + "\" is no link");
	}

	private void pick(View view, int row) {
		if (view instanceof RadioGroup) {
			((RadioGroup) view).getChildAt(row).performClick();
			return;
		}
		// A dialog's list made in code has no id: "custom" (the dialog's own view) names it.
		while (!(view instanceof AdapterView) && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		if (view instanceof AbsSpinner) {
			((AbsSpinner) view).setSelection(row);
			return;
		}
		AdapterView<?> list = (AdapterView<?>) view;
		int index = row;
		if (list instanceof ListView) {
			index += ((ListView) list).getHeaderViewsCount();
		}
		View child = list.getChildAt(index - list.getFirstVisiblePosition());
		if (child == null) {
			// A row off the screen: the user scrolls to it first.
			list.setSelection(index);
			child = list.getAdapter().getView(index, null, list);
		}
		if (child.hasOnClickListeners()) {
			// A row with its own click listener (a list's "load more" footer) takes the tap itself.
			child.performClick();
			return;
		}
		list.performItemClick(child, index, list.getAdapter().getItemId(index));
	}

	private String text(String typed) {
		if (typed.startsWith("@")) {
			return ((TextView) view(typed.substring(1))).getText().toString();
		}
		Matcher matcher = Pattern.compile("\\$\\{([^}]+)\\}").matcher(typed);
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(text, Matcher.quoteReplacement(mOutside.value(matcher.group(1))));
		}
		return matcher.appendTail(text).toString();
	}

	public View view(String idName) {
		return view(idName, 0);
	}

	/** The n-th view with that id name: in the open popup, then the open dialog, then the screen. */
	public View view(String idName, int n) {
		// The app's R holds its libraries' ids too, so a name may mean the app's or the system's id.
		List<Integer> ids = new ArrayList<>();
		for (String pkg : new String[] {application().getPackageName(), "android"}) {
			int id = application().getResources().getIdentifier(idName, "id", pkg);
			if (id != 0 && !idName.equals("edit")) {
				ids.add(id);
			}
		}
		if (ids.isEmpty() && !idName.equals("edit")) {
			throw new IllegalArgumentException("no id named " + idName);
		}
		List<View> found = new ArrayList<>();
		PopupWindow popup = openPopup();
		if (popup != null) {
			find(popup.getContentView(), ids, found);
		}
		Dialog dialog = openDialog();
		if (found.isEmpty() && dialog != null) {
			find(dialog.getWindow().getDecorView(), ids, found);
		}
		if (found.isEmpty() && dialog != null) {
			throw new IllegalArgumentException("no view " + idName + " in the open dialog, which covers the screen");
		}
		if (found.isEmpty()) {
			find(current().getWindow().getDecorView(), ids, found);
		}
		if (found.size() <= n) {
			throw new IllegalArgumentException("no view " + idName + (n > 0 ? " " + n : "") + " on the screen");
		}
		return found.get(n);
	}

	/** The shown views with one of the ids, or for no ids the shown text fields, in layout order. */
	private static void find(View view, List<Integer> ids, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (ids.isEmpty() ? view instanceof EditText : ids.contains(view.getId())) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				find(group.getChildAt(i), ids, found);
			}
		}
	}

	/** The popup open on the current screen. */
	public PopupWindow openPopup() {
		PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
		return popup != null && popup.isShowing() && onScreen(popup.getContentView().getContext()) ? popup : null;
	}

	/** The dialog open on the current screen, or a system-wide one (made without an activity). */
	public Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && onScreen(dialog.getContext()) ? dialog : null;
	}

	private boolean onScreen(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (!(context instanceof Activity)) {
			return true;
		}
		// A page inside an activity group shows on its group's screen.
		return context == current() || ((Activity) context).getParent() == current();
	}

	/** Prints the screen and saves it as a PNG. */
	public void print(String step) {
		mStep++;
		Activity top = current();
		mOut.println("== " + mStep + ": " + step);
		mOut.println("activity: " + (top == null ? "(none)" : top.getClass().getName()));
		if (top != null) {
			mOut.println("texts: " + texts(top.getWindow().getDecorView()));
		}
		if (ShadowToast.shownToastCount() != mToastCount) {
			mToastCount = ShadowToast.shownToastCount();
			mOut.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = openDialog();
		if (dialog != null) {
			mOut.println("dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		PopupWindow popup = openPopup();
		if (popup != null) {
			mOut.println("popup: " + texts(popup.getContentView()));
		}
		if (top != null && mScreens != null) {
			save(top, dialog, popup);
		}
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			texts.addAll(((ShadowScriptWebView) Shadow.extract(view)).pageTexts());
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (view instanceof EditText) {
				String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "edit";
				texts.add(name + "=[" + text + "]");
			} else if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private void save(Activity top, Dialog dialog, PopupWindow popup) {
		View screen = top.getWindow().getDecorView();
		if (screen.getWidth() == 0 || screen.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		screen.draw(canvas);
		drawPages(canvas, screen);
		if (dialog != null) {
			overlay(canvas, dialog.getWindow().getDecorView(), screen);
		}
		if (popup != null) {
			overlay(canvas, popup.getContentView(), screen);
		}
		File file = new File(mScreens, String.format("%02d-%s.png", mStep, top.getClass().getSimpleName()));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			mOut.println("  (could not save " + file + ": " + e + ")");
		}
	}

	/** Writes what each played page shows over its web view, a line a text (the host draws no web content). */
	private static void drawPages(Canvas canvas, View screen) {
		List<View> pages = new ArrayList<>();
		pages(screen, pages);
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(14 * screen.getResources().getDisplayMetrics().density);
		for (View web : pages) {
			int[] at = new int[2];
			web.getLocationInWindow(at);
			float y = at[1] + paint.getTextSize() * 1.5f;
			for (String line : ((ShadowScriptWebView) Shadow.extract(web)).pageTexts()) {
				canvas.drawText(line, at[0] + paint.getTextSize(), y, paint);
				y += paint.getTextSize() * 1.6f;
			}
		}
	}

	/** Draws a dialog's or popup's view centred on the screen, dimming what is behind it. */
	private static void overlay(Canvas canvas, View view, View screen) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			int width = View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST);
			int height = View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST);
			view.measure(width, height);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		canvas.drawColor(0x80000000);
		canvas.save();
		canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
		view.draw(canvas);
		canvas.restore();
	}
}
