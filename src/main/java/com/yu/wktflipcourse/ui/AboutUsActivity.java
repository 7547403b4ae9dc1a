/*
 * Shows an about screen that can switch between an image panel and an embedded WebView. Tapping
 * either underlined link loads its page into the WebView, hides the panel, sets the title and
 * swaps which back button is visible. The image-back button reverses this, and the other back
 * button leaves through Utils.exitActivity. The three listeners are field initializers that read
 * view fields, so onCreate must assign those fields before any click can arrive.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

public class AboutUsActivity extends Activity {

    private Button mBackToImgBnt;
    private Button mBackToMoreBnt;
    private WebView mWebView;
    private RelativeLayout mAboutMeImgRelative;
    private TextView mTitleNameTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_view);
        mWebView = (WebView) findViewById(R.id.webView);
        // Removes these named JavaScript bridge objects, then turns off JavaScript and each form
        // of file access, so pages load here as script-free content.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Installing any WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app; this one also calls loadUrl itself before returning the
        // default result.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        TextView textView = (TextView) findViewById(R.id.weblink_text);
        mBackToImgBnt = (Button) findViewById(R.id.back_to_img);
        mBackToMoreBnt = (Button) findViewById(R.id.back_to_more);

        mBackToImgBnt.setOnClickListener(mBackToImgListener);
        mBackToMoreBnt.setOnClickListener(mBackToMoreListener);

        mAboutMeImgRelative = (RelativeLayout) findViewById(R.id.about_meimg_relative);
        mTitleNameTxt = (TextView) findViewById(R.id.title_name);


        TextView serviceDocument = (TextView) findViewById(R.id.service_document);
        TextView serviceSecret = (TextView) findViewById(R.id.service_secret);
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // it to the existing flags.
        serviceDocument.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceSecret.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceDocument.setOnClickListener(mServiceListener);
        serviceSecret.setOnClickListener(mServiceListener);
        String text = textView.getText().toString();
        SpannableString msp = new SpannableString(text);
        // Colors characters 0 to 13 yellow; the layout's text must be at least 14 characters long,
        // or setSpan throws IndexOutOfBoundsException.
        msp.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(msp);
    }


    /**
     * Undoes what mServiceListener does: shows the image panel, hides the WebView, restores the
     * title and makes the leave button the visible one again.
     */
    private final View.OnClickListener mBackToImgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAboutMeImgRelative.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mTitleNameTxt.setText("关于我们");
            mBackToMoreBnt.setVisibility(View.VISIBLE);
            mBackToImgBnt.setVisibility(View.GONE);
        }
    };

    private final View.OnClickListener mBackToMoreListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Utils.exitActivity(AboutUsActivity.this);
        }
    };


    /**
     * Shared by both links; the view id chooses which page and title to use. An unknown id loads
     * nothing and keeps the current title, but still switches to the WebView and its back button.
     */
    private final View.OnClickListener mServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.service_document:
                    mWebView.loadUrl("https://wk.example/pages/GnuGpl.aspx");
                    mTitleNameTxt.setText("服务协议");
                    break;
                case R.id.service_secret:
                    mWebView.loadUrl("https://wdwk.example/pages/Protocol?name=yinsizhengce");
                    mTitleNameTxt.setText("隐私政策");
                    break;
                default:
                    break;
            }
            mAboutMeImgRelative.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);

            mBackToMoreBnt.setVisibility(View.GONE);
            mBackToImgBnt.setVisibility(View.VISIBLE);
        }
    };
}
