package com.yu.wktflipcourse.common;

/**
 * 界面和后台任务线程之间传递的命令：命令类型、请求对象，执行后写回返回类型（"Success"/"Error"）、
 * 结果和监听器。按URL执行的命令（ExcuteService.doUnityCommond / doExcuteCommond）还带地址、
 * 请求方式和结果类型。
 */
public class Commond {

    /**
     * Request style of a URL-based command, read by ExcuteService: 1, 4, 7 GET; 2, 3, 5, 6, 8 POST
     * with the object as body; the reply is one object (1, 2), a page list (3), a list (4, 5),
     * only Message (6) or a boolean (7, 8).
     */
    public int mRequestWayFlag;

    /**
     * The class the Result part of a URL-based command is parsed into.
     */
    public Class<?> mClass;

    private int mExcuteType;
    private int mRequestCode;
    private Object mObject;
    private Object mResult;
    private String mReturnType;
    private String mWebUrl;
    private MakeWork.Listener mListener;

    /**
     * A command handled by its own method in ExcuteService; object is the request, replaced by the
     * reply (or the error text) when it has run.
     */
    public Commond(int excuteType, Object object, int requestCode) {
        mExcuteType = excuteType;
        mObject = object;
        mRequestCode = requestCode;
    }

    /**
     * A URL-based command without a body; the reply lands in getResult().
     */
    public Commond(int excuteType, int requestCode, String webUrl, Class<?> resultClass,
            int requestWayFlag) {
        this(excuteType, requestCode, webUrl, null, resultClass, requestWayFlag);
    }

    /**
     * A URL-based command whose postBody is sent as JSON for the POST styles.
     */
    public Commond(int excuteType, int requestCode, String webUrl, Object postBody,
            Class<?> resultClass, int requestWayFlag) {
        mExcuteType = excuteType;
        mRequestCode = requestCode;
        mWebUrl = webUrl;
        mObject = postBody;
        mClass = resultClass;
        mRequestWayFlag = requestWayFlag;
    }

    public int getExcuteType() {
        return mExcuteType;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        mResult = result;
    }

    /**
     * "Success" or "Error"; null until the command has run.
     */
    public String getReturnType() {
        return mReturnType;
    }

    public void setReturnType(String returnType) {
        mReturnType = returnType;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public MakeWork.Listener getListener() {
        return mListener;
    }

    /**
     * The listener is called on the main thread once the command has run.
     */
    public void setListener(MakeWork.Listener listener) {
        mListener = listener;
    }
}
