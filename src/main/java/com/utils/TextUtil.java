/*
 * Builds two fixed Chinese consent texts as SpannableStrings. In each, the two bracketed document
 * titles are orange clickable links, and the surrounding text keeps a plain colour with no
 * underline. Every span range is a hard-coded character index, so the indices must change whenever
 * the text does. Clicking the first title calls resultCallback.onResult(1) and clicking the second
 * calls onResult(2); the other spans do nothing on click. setText then appends the result to the
 * TextView and enables link clicks.
 */
package com.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.yu.wktflipcourse.common.ComplianceResultCallback;

public class TextUtil {

    public static void setDialogSpanTextView(TextView tv, final ComplianceResultCallback resultCallback) {
        String allTxt = "        感谢您选择闻道微课，为保障您的权利，请您在使用我们的服务前，详细查阅"
                + "《服务协议》" + "和" + "《隐私政策》" + "，了解我们对于个人信息的使用情况与您享有的相关权利。"
                + "我们将严格按照以上文件为您提供服务，并以专业的技术为您的信息保驾护航。";
        SpannableString sp = new SpannableString(allTxt);

        // Non-link segments are also ClickableSpans with an empty onClick; their updateDrawState
        // sets the grey colour and removes the underline.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#323232"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // 0 to 42 covers the eight leading spaces plus the 34 characters before the first title: 8
        // + 34 = 42.
        sp.setSpan(clickSpan, 0, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF7300"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (resultCallback != null) resultCallback.onResult(1);
            }
        };
        // 42 to 48 is the six-character first title, including its book-title marks; clicks report
        // 1.
        sp.setSpan(clickSpan, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#323232"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        // 48 to 49 is the single joining character between the two titles.
        sp.setSpan(clickSpan, 48, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF7300"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (resultCallback != null) resultCallback.onResult(2);
            }
        };
        // 49 to 55 is the second six-character title; clicks report 2.
        sp.setSpan(clickSpan, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#323232"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        // Index 55, the comma after 《隐私政策》, starts the remaining text in the same colour.
        sp.setSpan(clickSpan, 55, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(tv, sp);
    }

    /**
     * Same layout as the dialog text but with shorter pieces: 6 characters of lead text, titles at
     * 6 to 12 and 13 to 19, and one joining character at 12.
     */
    public static void setLoginSpanTextView(TextView tv, final ComplianceResultCallback resultCallback) {
        String allTxt = "已阅读并同意" + "《服务协议》" + "与" + "《隐私政策》";
        SpannableString sp = new SpannableString(allTxt);

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#C7D6EC"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // 0 to 6 is the lead text, in the lighter colour and with no click action.
        sp.setSpan(clickSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF7300"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (resultCallback != null) resultCallback.onResult(1);
            }
        };
        sp.setSpan(clickSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#C7D6EC"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        sp.setSpan(clickSpan, 12, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF7300"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (resultCallback != null) resultCallback.onResult(2);
            }
        };
        // The end index is the string length, which is 19 here.
        sp.setSpan(clickSpan, 13, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(tv, sp);
    }

    /**
     * Uses append, so any text already in tv is kept, and a second call adds the consent text
     * again.
     */
    public static void setText(TextView tv, SpannableString sp) {
        // A transparent highlight hides the background flash that a pressed ClickableSpan would
        // otherwise show.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.append(sp);
        // 开始响应点击事件
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
