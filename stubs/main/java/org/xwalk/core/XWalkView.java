/*
 * Stand-in for the Crosswalk browser engine's XWalkView (the engine's AAR can't be had). It is a
 * FrameLayout holding the platform WebView, which does the loading, the JS objects and the
 * script calls; load() reports start and finish to the resource client on the main looper.
 */
package org.xwalk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {

	private final WebView mWebView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private XWalkResourceClient mResourceClient;

	public XWalkView(Context context) {
		this(context, null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public XWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new WebView(context);
		mWebView.getSettings().setJavaScriptEnabled(true);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setResourceClient(XWalkResourceClient client) {
		mResourceClient = client;
	}

	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	public void evaluateJavascript(String script, ValueCallback<String> callback) {
		mWebView.evaluateJavascript(script, callback);
	}

	/** Loads url, or content with url as its base when content is given. */
	public void load(final String url, String content) {
		if (content == null) {
			mWebView.loadUrl(url);
		} else {
			mWebView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mResourceClient != null) {
					mResourceClient.onLoadStarted(XWalkView.this, url);
					mResourceClient.onLoadFinished(XWalkView.this, url);
				}
			}
		});
	}
}
