/*
 * Shows an about screen that switches between an image panel and a web view holding an agreement
 * page, which loads at creation. onCreate binds the views, underlines the service-document text
 * and colours the start of the web text white. serviceListener hides the image panel, shows the
 * web view and swaps the back buttons. backToImgListener reverses each of those changes, and
 * backToMoreListener leaves through Utils.exitActivity. getAssetsString reads a text asset into a
 * single string.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @see 关于我们
 *
 */
public class AboutUsActivity extends Activity {

    private WebView webView;
    private TextView webText;
    private Button backToImgBnt;
    private Button backToMoreBnt;
    private RelativeLayout aboutMeImgRelative;
    private TextView titleNameTxt;
    private TextView serviceDocumentTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_view);
        webView = (WebView) this.findViewById(R.id.webView);
        // The page starts loading here, before the service text is tapped, so it may already be
        // ready when the web view is shown.
        webView.loadUrl("http://service.example/pages/GnuGpl.aspx");
        webText = (TextView) this.findViewById(R.id.web_text);
        backToImgBnt = (Button) this.findViewById(R.id.back_to_img);
        backToMoreBnt = (Button) this.findViewById(R.id.back_to_more);
        backToImgBnt.setOnClickListener(backToImgListener);
        backToMoreBnt.setOnClickListener(backToMoreListener);
        aboutMeImgRelative = (RelativeLayout) this.findViewById(R.id.about_meimg_relative);
        titleNameTxt = (TextView) this.findViewById(R.id.title_name);
        serviceDocumentTxt = (TextView) this.findViewById(R.id.service_document);
        // Paint.setFlags replaces all of the paint's flags with the underline flag alone rather
        // than adding it to them.
        serviceDocumentTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceDocumentTxt.setOnClickListener(serviceListener);

        // Android SpannableString 实现文本内容不同属性
        SpannableString ss = new SpannableString(webText.getText().toString());
        // Colours characters 0 to 13 white; the layout's text must be at least 14 characters long,
        // or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置不同字体之间的颜色

        webText.setText(ss);

    }

    /**
     * read file text from assets
     *
     * @param fileName    file
     * @return  file string
     */
    public String getAssetsString(Context context, String fileName) {
        // Returns whatever was read before an IOException, so a missing asset yields an empty
        // string.
        InputStream in = null;
        StringBuffer sb = new StringBuffer();
        try {
            AssetManager am = context.getAssets();
            // 得到的字节流
            in = am.open(fileName);

            // The reader decodes with the platform default charset, which is UTF-8 on Android.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Each line, including the last one, ends with a newline in the result.
                line += "\n"; // 换行
                sb.append(line);
            }
            reader.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * service document listener
     */
    View.OnClickListener serviceListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // backToImgListener undoes exactly these five changes, so the two listeners must be
            // kept in step.
            aboutMeImgRelative.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            titleNameTxt.setText("服务协议");
            backToMoreBnt.setVisibility(View.GONE);
            backToImgBnt.setVisibility(View.VISIBLE);
        }
    };

    /**
     * back to more action
     */
    View.OnClickListener backToMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Utils.exitActivity(AboutUsActivity.this);
        }
    };

    /**
     * back to img listener
     */
    View.OnClickListener backToImgListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            aboutMeImgRelative.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            titleNameTxt.setText("关于我们");
            backToMoreBnt.setVisibility(View.VISIBLE);
            backToImgBnt.setVisibility(View.GONE);
        }
    };
}
