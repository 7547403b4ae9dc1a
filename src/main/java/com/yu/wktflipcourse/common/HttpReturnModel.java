package com.yu.wktflipcourse.common;

/**
 * 一次HTTP请求的结果：状态码和返回内容（或ExceptionManager给出的错误提示）。
 */
public class HttpReturnModel {

    /**
     * The HTTP status (200 = ok) or a client-side code: 400 network error, 402 re-login or
     * body read failed, 403 timeout. Stays 0 when nothing set it.
     */
    public int mExceptionCode;

    /**
     * The response body on 200, otherwise the text shown to the user.
     */
    public String mResultString;

    public int getExceptionCode() {
        return mExceptionCode;
    }

    public void setExceptionCode(int exceptionCode) {
        mExceptionCode = exceptionCode;
    }

    public void setResultString(String resultString) {
        mResultString = resultString;
    }
}
