/*
 * Loads QuestionFramePhone.html from the SD card into a QuestionView and reports when the page is
 * ready. The constructor initialises the view and installs a resource client that clears loadFlag
 * when a load starts and sets it when the load finishes. On finish it calls the listener and then
 * registers itself as the page's "appDownloader" object. Answer and visibility data are forwarded
 * to the page through QuestionView.
 */
package com.brirono.eastedu.questionview;

import android.webkit.ValueCallback;

import org.chromium.content.browser.JavascriptInterface;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class QuestionService {


    public interface htmlLoadCallBack {
        void loadFinish();
    }

    private QuestionView questionView;
    /**
     * This flag is false from the start of a load until it finishes; setAnswerPackage ignores
     * calls while it is false.
     */
    private boolean loadFlag;

    public QuestionService() {
    }

    public QuestionService(final QuestionView questionView, final htmlLoadCallBack callBack) {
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
                // callBack is called without a null check, so the constructor's caller must supply
                // one. It runs before appDownloader is added.
                callBack.loadFinish();
                questionView.addJavascriptInterface(QuestionService.this, "appDownloader");
            }
        });
        String url = "/WDWK/Phone/Html/QuestionFramePhone.html";
        questionView.load("file:///mnt/sdcard/" + url, null);
    }


    public void setAnswerPackage(String answerPackage) {
        // Answers given before the page finishes loading are dropped, not queued.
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
            // Example: an input of "Title":false is sent as [{"Title":false}]. Null or empty input
            // does nothing.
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
