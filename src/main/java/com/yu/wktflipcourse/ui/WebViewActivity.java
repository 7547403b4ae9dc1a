/*
 * startActivity packs a page address and a title into the intent, and onCreate reads them back
 * under the same two keys, shows the title and loads the address. The two clients set up in
 * onCreate keep navigation inside this view and drive the progress bar. goBack and onKeyDown
 * follow the same rule of stepping back in history before closing. onDestroy stops and destroys
 * the WebView.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

/**
 * In-app page viewer with a title bar, used for the service agreement and the privacy policy.
 * Links stay inside this page; back goes back in the page history first.
 */
public class WebViewActivity extends Activity {

    /**
     * These keys are shared by startActivity and onCreate, so both sides must use the same
     * strings.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void startActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_ui_webview);
        TextView titleText = (TextView) findViewById(R.id.popup_ui_webview_title);
        Button backBnt = (Button) findViewById(R.id.popup_ui_webview_back);
        mProgressBar = (ProgressBar) findViewById(R.id.popup_ui_webview_progress);
        mWebView = (WebView) findViewById(R.id.popup_ui_webview_web);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title extra becomes an empty title.
        titleText.setText(title == null ? "" : title);
        backBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Same hardening as the other agreement pages: no scripts, no file access, and the
        // default JavaScript bridges removed.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the link, and the loadUrl call
                // above opens it in this same view.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows while progress is below 100 and hides at 100. For example, 40
                // shows it at 40.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a url extra the page stays blank, and only the title and the back button do
        // anything.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private void goBack() {
        // With no earlier page in history the screen closes; otherwise one page is popped.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with history left is consumed here. Other keys, and back on the first
        // page, go to the Activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before the view is destroyed, and super.onDestroy runs last.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
