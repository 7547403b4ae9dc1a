/*
 * Turns the status code of a failed request into a message for the user and writes it over the
 * model's result text in place. A null model or a 200 passes through untouched, so a successful
 * body is never replaced.
 */
package com.yu.wktflipcourse.common;

/**
 * 把请求失败的状态码转换成给用户看的提示文字。
 */
public class ExceptionManager {

    private static final String NETWORK_ERROR = "网络连接异常，请检查网路";
    private static final String TOKEN_INVALID = "登录已失效，请重新登录";
    private static final String LOGIN_AGAIN_FAIL = "身份验证失败，请重新登录";
    private static final String TIMEOUT = "网络连接超时，请稍后重试";
    private static final String NOT_FOUND = "请求的服务不存在";
    private static final String SERVER_ERROR = "服务器异常，请稍后重试";
    private static final String LOGIN_ELSEWHERE = "您的账号已在其他设备登录";

    /**
     * Writes the message for mExceptionCode into mResultString and returns the same model. A 200
     * is left untouched, since its mResultString is the body.
     */
    public static HttpReturnModel excuteException(HttpReturnModel returnModel) {
        // A null model comes back as null, so callers must still check the result for null.
        if (returnModel == null || returnModel.mExceptionCode == 200) {
            return returnModel;
        }
        String message;
        // Several codes can share one message. For example, 502 falls through the 500 to 503 group
        // and gets SERVER_ERROR.
        switch (returnModel.mExceptionCode) {
            case 401:
                message = TOKEN_INVALID;
                break;
            case 402:
                message = LOGIN_AGAIN_FAIL;
                break;
            case 403:
                message = TIMEOUT;
                break;
            case 404:
                message = NOT_FOUND;
                break;
            case 500:
            case 501:
            case 502:
            case 503:
                message = SERVER_ERROR;
                break;
            case 504:
                message = LOGIN_ELSEWHERE;
                break;
            // 400 and every code not listed above get the network error text. That includes 0, the
            // value a model keeps when nothing set its code.
            case 400:
            default:
                message = NETWORK_ERROR;
                break;
        }
        // The caller's own model object is changed and returned, not a copy.
        returnModel.setResultString(message);
        return returnModel;
    }
}
