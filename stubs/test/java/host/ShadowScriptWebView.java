/*
 * Part of the device stand-in: the browser's script engine, which the host lacks (Robolectric's
 * WebView keeps the scripts it is given and never answers them). Registered in
 * robolectric.properties (shadows=), so it takes the place of Robolectric's WebView shadow.
 */
package host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Runs no script, but answers each one as the app's pages do when all goes well, later on the main
 * thread as a browser does: a call of a page function gets that page's success result
 * {"Success":true,"Message":"","Data":null} (the shape the question page's functions return), any
 * other expression gets null. Keeps every script, oldest first. On the question page (see
 * QuestionPage), which the host plays, a script gets what the page's own function returns. The
 * statistics page (see StatisticsPage) the host plays too: it makes the page's request and shows
 * the figures.
 */
@Implements(WebView.class)
public class ShadowScriptWebView extends ShadowWebView {
	private static final Pattern CALL = Pattern.compile("^[A-Za-z_$][\\w$]*\\s*\\(.*\\)\\s*;?$", Pattern.DOTALL);
	static final String SUCCESS = "{\"Success\":true,\"Message\":\"\",\"Data\":null}";

	private final List<String> mScripts = new ArrayList<>();
	private QuestionPage mPage;
	private StatisticsPage mStatistics;

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		mPage = QuestionPage.open(url, this::getJavascriptInterface);
		mStatistics = StatisticsPage.open(url);
	}

	@Implementation
	@Override
	protected void evaluateJavascript(String script, ValueCallback<String> callback) {
		super.evaluateJavascript(script, callback);
		mScripts.add(script);
		if (mPage != null) {
			final String result = mPage.evaluate(script);
			if (callback != null) {
				new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(result));
			}
		} else if (callback != null) {
			final String result = CALL.matcher(script.trim()).matches() ? SUCCESS : "null";
			new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(result));
		}
	}

	/** The question page loaded, or null. */
	QuestionPage page() {
		return mPage;
	}

	/** What the question or statistics page shows (see their texts()); empty for any other page. */
	public List<String> pageTexts() {
		return mPage != null ? mPage.texts() : mStatistics != null ? mStatistics.texts() : new ArrayList<>();
	}

	/** The scripts evaluated so far, oldest first. */
	public List<String> scripts() {
		return new ArrayList<>(mScripts);
	}
}
