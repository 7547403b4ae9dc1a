/*
 * Builds a bordered card entirely in code: a colored header with icon and title, a scrollable body
 * of text rows with a star rating and picture, and a bottom bar with two buttons. The constructor
 * creates the whole tree once, loading bitmaps from app assets and leaving an image unset when its
 * asset cannot be opened. loadContent later swaps the scrollable body for a JavaScript-enabled
 * WebView wired to the same MessageData, hiding the header and the dismiss button. releaseWebView
 * destroys that WebView, so it only has an effect after loadContent.
 */
package cn.jpush.android.inapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.ui.MessageJsBridge;
import cn.jpush.android.ui.MessageWebViewClient;
import cn.jpush.android.util.Logger;

import java.io.IOException;
import java.util.Random;

public final class InAppMessageView extends LinearLayout {

    // Obfuscated string table, each entry XOR-decoded with a repeating five-value key
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Both star bitmaps are decoded in the constructor before addStarRow reads them, and stay null
     * if asset opening fails.
     */
    private Bitmap starFilled = null;
    private Bitmap starEmpty = null;
    /**
     * Chosen at random in the constructor and used to pick a row of patterns in addStarRow.
     */
    private int patternIndex = 0;
    /**
     * Each row sets the last two of five stars, 0 drawing a filled star and 1 an empty one: {0,0}
     * shows 5 filled stars, {0,1} shows 4 and {1,1} shows 3.
     */
    int[][] patterns = new int[][]{
            {0, 0},
            {1, 1},
            {0, 1}
    };
    private Context context;
    /**
     * Passed to the JavaScript bridge and the WebViewClient in loadContent.
     */
    private MessageData callback;
    /**
     * Read once in pixels; each bottom button is sized to half of it.
     */
    private int screenWidth;
    /**
     * Used only to scale mainImage; every other size and padding here is in raw pixels.
     */
    private float density;
    private LinearLayout outerLayout;
    private LinearLayout headerLayout;
    ImageView iconView;
    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView subtitleView;
    private TextView timeView;
    private TextView sizeView;
    private TextView dateView;
    private LinearLayout starsLayout;
    private TextView footerView;
    private TextView bodyView;
    private LinearLayout imageContainer;
    ImageView mainImage;
    private LinearLayout buttonLayout;
    private Button actionButton;
    private Button dismissButton;
    /**
     * Null until loadContent runs, which is why releaseWebView checks it.
     */
    private WebView webView;
    Bitmap errorBitmap;
    Bitmap placeholderBitmap;

    Handler handler = new InAppMessageHandler(this);

    public InAppMessageView(Context context, MessageData data) {
        super(context, null);

        Logger.trace();
        this.context = context;
        this.callback = data;

        // Sampled once, so a later rotation does not resize the buttons.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.density = this.context.getResources().getDisplayMetrics().density;

        // The second open is skipped when the first throws, so a missing filled-star asset leaves
        // both bitmaps null; decodeStream can also return null for data it cannot decode.
        try {
            starFilled = BitmapFactory.decodeStream(this.context.getAssets().open(STRINGS[8]));
            starEmpty = BitmapFactory.decodeStream(this.context.getAssets().open(STRINGS[10]));
        } catch (IOException e) {
        }

        Random r = new Random();
        // nextInt(3) yields 0, 1 or 2, fixing the rating before addStarRow uses it.
        patternIndex = r.nextInt(patterns.length);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(5, 5, 5, 5);

        outerLayout = new LinearLayout(this.context);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setGravity(Gravity.CENTER);
        outerLayout.setPadding(1, 1, 1, 1);
        outerLayout.setBackgroundColor(Color.rgb(117, 117, 117));
        this.addView(outerLayout, layoutParams);

        // Header height is a fixed 75 pixels with 5-pixel padding, independent of density.
        LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (75));
        headerLayout = new LinearLayout(this.context);
        headerLayout.setBackgroundColor(Color.rgb(0, 160, 200));
        headerLayout.setPadding(5, 5, 5, 5);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        outerLayout.addView(headerLayout, headerLayoutParams);

        LayoutParams iconLayoutParams = new LayoutParams(72, 72);
        iconView = new ImageView(this.context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(this.context.getAssets().open(STRINGS[6]));
            if (bitmap != null) iconView.setImageBitmap(bitmap);
        } catch (IOException e) {
        }

        headerLayout.addView(iconView, iconLayoutParams);

        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleView = new TextView(this.context);
        titleView.setMaxEms(10);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(15, 0, 0, 0);
        titleView.setTextSize(20);
        headerLayout.addView(titleView, titleLayoutParams);

        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView = new ScrollView(this.context);
        // Weight 1 gives the scroll area all height left between header and button bar, keeping
        // the buttons pinned at the bottom.
        layoutParams1.weight = 1;
        outerLayout.addView(scrollView, layoutParams1);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // contentLayout is the ScrollView's single child; loadContent empties it and reuses it for
        // the WebView.
        scrollView.addView(contentLayout, layoutParams2);

        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, 1, 0, 0);
        subtitleView = new TextView(this.context);
        subtitleView.setPadding(20, 5, 0, 5);
        subtitleView.setBackgroundColor(Color.rgb(229, 229, 229));
        subtitleView.setText(STRINGS[7]);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setTextSize(15);
        contentLayout.addView(subtitleView, layoutParams3);

        LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(0, 1, 0, 0);
        LinearLayout infoContainer = new LinearLayout(this.context);
        infoContainer.setBackgroundColor(Color.rgb(247, 248, 249));
        infoContainer.setGravity(Gravity.CENTER);
        contentLayout.addView(infoContainer, layoutParams4);

        // layoutParams5 is shared by the three info text rows; layoutParams6 has weight 1 so the
        // text column takes spare width and pushes starsLayout to the right.
        LayoutParams layoutParams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams6.weight = 1;

        LinearLayout info1Container = new LinearLayout(this.context);
        info1Container.setOrientation(LinearLayout.VERTICAL);
        infoContainer.addView(info1Container, layoutParams6);

        timeView = new TextView(this.context);
        timeView.setPadding(20, 10, 5, 5);
        timeView.setTextColor(Color.BLACK);
        timeView.setTextSize(12);
        info1Container.addView(timeView, layoutParams5);

        sizeView = new TextView(this.context);
        sizeView.setPadding(20, 5, 5, 5);
        sizeView.setTextColor(Color.BLACK);
        sizeView.setTextSize(12);
        info1Container.addView(sizeView, layoutParams5);

        dateView = new TextView(this.context);
        dateView.setPadding(20, 5, 5, 10);
        dateView.setTextColor(Color.BLACK);
        dateView.setTextSize(12);
        info1Container.addView(dateView, layoutParams5);

        LayoutParams layoutParams7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams6.weight = 1;

        starsLayout = new LinearLayout(this.context);
        starsLayout.setOrientation(LinearLayout.VERTICAL);
        starsLayout.setGravity(Gravity.CENTER);
        starsLayout.setPadding(0, 0, 100, 0);
        infoContainer.addView(starsLayout, layoutParams7);

        // Must follow the star bitmap loading and the patternIndex choice above, since addStarRow
        // reads all three.
        addStarRow(starsLayout);

        footerView = new TextView(this.context);
        footerView.setBackgroundColor(Color.rgb(229, 229, 229));
        subtitleView.setTextSize(15);
        footerView.setPadding(20, 5, 5, 5);
        footerView.setTextColor(Color.BLACK);
        footerView.setText(STRINGS[9]);
        // Reuses layoutParams3, giving the footer the same 1-pixel top gap as the subtitle.
        contentLayout.addView(footerView, layoutParams3);

        LayoutParams layoutParams8 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams8.setMargins(0, 1, 0, 0);
        bodyView = new TextView(this.context);
        bodyView.setBackgroundColor(Color.rgb(247, 248, 249));
        bodyView.setTextSize(12);
        bodyView.setPadding(20, 20, 20, 20);
        bodyView.setTextColor(Color.BLACK);
        contentLayout.addView(bodyView, layoutParams8);

        LayoutParams layoutParams9 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageContainer = new LinearLayout(this.context);
        imageContainer.setOrientation(LinearLayout.VERTICAL);
        imageContainer.setGravity(Gravity.CENTER);
        imageContainer.setPadding(0, 20, 0, 0);
        contentLayout.addView(imageContainer, layoutParams9);

        // Sized in dp: at density 2.0 the image is 440 by 600 pixels.
        LayoutParams imageLayoutParams = new LayoutParams((int) (220 * density), (int) (300 * density));
        mainImage = new ImageView(this.context);
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(this.context.getAssets().open(STRINGS[4]));
            if (bitmap != null) mainImage.setImageBitmap(bitmap);
        } catch (IOException e) {
        }
        imageContainer.addView(mainImage, imageLayoutParams);

        LayoutParams buttonContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayout = new LinearLayout(this.context);
        buttonLayout.setBackgroundColor(Color.rgb(0, 160, 200));
        buttonLayout.setPadding(5, 5, 5, 5);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        outerLayout.addView(buttonLayout, buttonContainerLayoutParams);

        // Both buttons share these params; on a 1080-pixel-wide screen each is 540 pixels wide.
        LayoutParams actionButtonLayoutParams = new LayoutParams(screenWidth / 2, LayoutParams.WRAP_CONTENT);
        // Added first, so dismiss sits left of the action button.
        dismissButton = new Button(this.context);
        dismissButton.setText(STRINGS[5]);
        buttonLayout.addView(dismissButton, actionButtonLayoutParams);

        actionButton = new Button(this.context);
        actionButton.setText(STRINGS[3]);
        buttonLayout.addView(actionButton, actionButtonLayoutParams);
    }

    /**
     * Same scheme as elsewhere, XOR by index mod 5 and intern, but with a different five-value
     * key.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 110 : k == 1 ? 88 : k == 2 ? 126 : k == 3 ? 62 : 90));
        }
        return new String(cs).intern();
    }

    /**
     * Adds a horizontal row of five stars to container, then a count line under it; container is
     * vertical, so the text lands below the stars, not beside them.
     */
    private void addStarRow(LinearLayout container) {
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout starLayout = new LinearLayout(context);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);
        starLayout.setGravity(Gravity.CENTER);
        container.addView(starLayout, layoutParams1);

        // With no filled bitmap, the three fixed stars are skipped but the two pattern stars are
        // still added, with whatever bitmaps exist.
        if (starFilled != null) {
            for (int i = 0; i < 3; i++) {
                ImageView img = new ImageView(context);
                img.setImageBitmap(starFilled);
                starLayout.addView(img, layoutParams1);
            }
        }

        int[] pattern = patterns[patternIndex];
        // A pattern of any length other than two falls back to two empty stars.
        if (pattern.length == 2) {
            ImageView img1 = new ImageView(context);
            img1.setImageBitmap((pattern[0] == 0 ? starFilled : starEmpty));
            starLayout.addView(img1, layoutParams1);

            ImageView img2 = new ImageView(context);
            img2.setImageBitmap((pattern[1] == 0 ? starFilled : starEmpty));
            starLayout.addView(img2, layoutParams1);
        } else {
            for (int i = 0; i < 2; i++) {
                ImageView img = new ImageView(context);
                img.setImageBitmap(starEmpty);
                starLayout.addView(img, layoutParams1);
            }
        }

        Random rand = new Random();
        TextView text = new TextView(context);
        text.setPadding(10, 5, 5, 5);
        text.setTextSize(15);
        // nextInt(2000) + 200 yields 200 through 2199, e.g. a draw of 0 prints "200" followed by
        // STRINGS[11]; a new Random is made on each call.
        text.setText(String.valueOf(rand.nextInt(2000) + 200) + STRINGS[11]);
        container.addView(text, layoutParams1);
    }

    /**
     * Only the action button gets a listener here; the dismiss button has none set in this class.
     */
    public final void setActionClickListener(OnClickListener onClickListener) {
        if (actionButton != null) actionButton.setOnClickListener(onClickListener);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Replaces every native body row with a WebView loading url. Each call creates a new WebView
     * and overwrites the field, so releaseWebView reaches only the most recent one.
     */
    public final void loadContent(String url, boolean isApiOpenUrl, boolean flag) {
        String ignored = STRINGS[1];
        Logger.trace();
        if (contentLayout != null) {
            // Hiding the header gives the page the card height above the button bar.
            headerLayout.setVisibility(GONE);
            contentLayout.removeAllViews();

            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 1;
            webView = new WebView(context);
            // Clearing the cache and using LOAD_NO_CACHE makes each load fetch fresh content
            // instead of stored copies.
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName(STRINGS[0]);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Page scripts reach MessageJsBridge under the name in STRINGS[2], which works because
            // JavaScript was enabled above.
            webView.addJavascriptInterface(new MessageJsBridge(context, callback), STRINGS[2]);
            webView.setWebViewClient(new MessageWebViewClient(callback));
            webView.loadUrl(url);
            webView.requestFocus();
            contentLayout.addView(webView, layoutParams1);
            // Only the action button stays visible, still using any listener already set via
            // setActionClickListener.
            dismissButton.setVisibility(GONE);
            actionButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Does not null the field or remove the view from contentLayout, so the destroyed WebView
     * stays attached and referenced; a second call destroys it again.
     */
    public final void releaseWebView() {
        if (webView != null) webView.destroy();
    }
}
