/*
 * Drives a question web view for an analysis page. The constructor initialises the view and
 * installs a resource client that tracks whether the page has finished loading. It then loads
 * analysisPhone.html from the SD card, passing the student id and webrootPath as query parameters.
 * On each finished load it registers itself as the page's "appDownloader" object and notifies the
 * caller. The setters push data into the page only through the view's script-calling methods.
 */
package com.brirono.eastedu.questionview;

import android.webkit.ValueCallback;

import com.yu.wktflipcourse.bean.CommonModel;

import org.chromium.content.browser.JavascriptInterface;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class LearningStaticsService {

    public interface htmlLoadCallBack {
        void loadFinish();
    }


    private QuestionView questionView;
    /**
     * Set to false when a load starts and true when it finishes; setAnswerPackage drops its input
     * while this is false.
     */
    private boolean loadFlag;

    public LearningStaticsService() {
    }

    public LearningStaticsService(final QuestionView questionView, String webrootPath, final htmlLoadCallBack callBack) {
        this.questionView = questionView;
        questionView.Init();
        questionView.setResourceClient(new XWalkResourceClient(questionView) {
            @Override
            public void onLoadStarted(XWalkView view, String url) {
                loadFlag = false;
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                loadFlag = true;
                // The bridge object is added on every finished load, before the caller's
                // loadFinish runs.
                questionView.addJavascriptInterface(LearningStaticsService.this, "appDownloader");
                if (callBack != null) {
                    callBack.loadFinish();
                }
            }
        });

        // webrootPath is appended without URL encoding, so any '&' or '#' inside it changes how
        // the query string splits.
        String url = "/WDWK/Phone/Html/analysisPhone.html?sid=" + CommonModel.sStudentId+"&ApiUrl="+ webrootPath;

        questionView.load("file:///mnt/sdcard/" + url, null);
    }


    public void setAnswerPackage(String answerPackage) {
        // A package sent before loading finishes is discarded rather than queued, so callers
        // should wait for loadFinish.
        if (answerPackage != null && loadFlag) {

            questionView.loadAnswer(answerPackage, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }

    public void setHideenOrShow2(String isVisibleSet) {
        if (isVisibleSet != null && !isVisibleSet.equalsIgnoreCase("")) {
            // The fragment gets wrapped in "[{" and "}]", so an input of "Answer":true arrives as
            // [{"Answer":true}]. A null or empty input sends nothing.
            questionView.setHideenOrShow2("[{" + isVisibleSet + "}]", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }


    @JavascriptInterface
    public void callBackJava(String param) {

    }
}
