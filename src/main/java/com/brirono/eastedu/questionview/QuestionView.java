/*
 * Wraps an XWalkView that shows questions and exposes Java methods that mostly become calls of
 * page script functions. There are two routes. Some methods build a full script and pass it to the
 * view's own evaluateJavascript together with the caller's callback. Others go through the private
 * three-argument evaluateJavascript: it single-quotes the parameter, stores the callback in
 * call_map_ under a UUID, and makes the script report its result back through the
 * JavaScriptEvaluator object that Init registers as callbackObj. Page events such as next question
 * travel the other way, through handler, to the static questionViewListener.
 */
package com.brirono.eastedu.questionview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.yu.wktflipcourse.bean.SetHideenOrShowParam;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.chromium.content.browser.JavascriptInterface;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

public class QuestionView extends XWalkView {

    /**
     * Mode values are JSON object strings, meant for the mode argument of setShowMode and
     * loadQuestions.
     */
    public static final String kAnswer = "{\"Mode\":\"Answer\"}";
    public static final String kErasing = "{\"Mode\":\"Erasing\"}";
    public static final String kInking = "{\"Mode\":\"Inking\"}";
    public static final String kMarking = "{\"Mode\":\"Marking\"}";
    public static final String kPreview = "{\"Mode\":\"Preview\"}";

    /**
     * Created by Init, and lazily by the methods that use it if Init has not run yet. It is used
     * only to turn strings into double-quoted script string literals.
     */
    private Gson gson;


    private Context context;

    public QuestionView(Context context) {
        super(context);
        this.context = context;
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化视图
     *
     * @return 表示是否调用成功
     */
    public boolean Init() {
        // Init must run before any callback-carrying call on the three-argument route. Without it,
        // window.callbackObj does not exist and the reply step of the generated script has no
        // target.
        gson = new Gson();
        addJavascriptInterface(new JavaScriptEvaluator(), inject_interface_);
        return true;
    }


    public void setShowMode(String mode, ValueCallback<String> value) {
        // kAnswer goes through encodeParam and becomes setShowMode('{\"Mode\":\"Answer\"}').
        evaluateJavascript("setShowMode", mode, value);
    }

    /**
     * 加载试题
     *
     * @param jsonParamPackage 由于解析题包的json字符串
     * @param mode             表示试题问答模式,使用String常量,值为：试题答案：QuestionView.kAnswer 试题批阅：QuestionView.kMarking
     */
    public void loadQuestions(String jsonParamPackage, String mode, ValueCallback<String> callback) {

        if (gson == null) {
            gson = new Gson();
        }
        // The package is wrapped in brackets and then quoted by gson, so the page receives a
        // string, not an array. For example, {"Id":1} is passed as "[{\"Id\":1}]".
        String paramJson = "[" + jsonParamPackage + "]";


        // The callback is handed to the view's own evaluateJavascript, so it does not go through
        // call_map_.
        evaluateJavascript("loadQuestions(" + gson.toJson(paramJson) + "," + gson.toJson(mode) + ")", callback);
    }

    /**
     * 重新加载试题页面，加载完成后清除试题内容
     *
     * @param callback
     */
    public void clearQueContent(final ValueCallback<String> callback) {

        // Builds a QuestionService on this view. That runs Init again, replaces the resource
        // client and reloads QuestionFramePhone.html. clearQueContent() runs after the load
        // finishes, and again after every later finished load until the resource client is
        // replaced.
        new QuestionService(this, new QuestionService.htmlLoadCallBack() {
            @Override
            public void loadFinish() {
                evaluateJavascript("clearQueContent()", callback);
            }
        });
    }

    /**
     * 移除试题
     *
     * @param questionIds 由题目ID组成的json数组字符串
     * @param callback
     */
    public void removeQuestions(String questionIds, ValueCallback<String> callback) {
        // On the three-argument route, the ID array is passed as one single-quoted string with its
        // newlines removed.
        evaluateJavascript("removeQuestions", questionIds, callback);
    }

    /**
     * 使用新的题目数据更新当前展示的试题内容
     *
     * @param json
     * @param callback
     */
    public void updateQuestions(String json, ValueCallback<String> callback) {
        evaluateJavascript("updateQuestions", json, callback);
    }

    /**
     * 使能试题交互。可以用于“禁止”交互，如播放音频或动画。
     *
     * @param callback
     */
    public void enableOptions(boolean enable, ValueCallback<String> callback) {
        // Produces {"Enable":true} or {"Enable":false}. That text is sent as a single string
        // argument, not as an object literal.
        JSONObject para = new JSONObject();
        try {
            para.put("Enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("enableOptions", para.toString(), callback);
    }

    /**
     * 设置试题选项是否可见
     *
     * @param visible  表示试题是否显示选项、音频、动画等
     * @param callback
     */
    public void visibleOptions(boolean visible, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("visibleOptions", para.toString(), callback);
    }

    /**
     * 保存当前的试题的作答内容。callback接收的参数为一个题包的字符串
     *
     * @param callback
     */
    public void saveAnswer(String answerPackage, ValueCallback<String> callback) {
        if (gson == null) {
            gson = new Gson();
        }
        // gson quoting turns the package into one double-quoted literal, so the quotes and
        // newlines inside it cannot end the script early.
        evaluateJavascript("saveAnswer(" + gson.toJson(answerPackage) + ")", callback);
    }

    /**
     * 传入答题题包，加载试题，展示答案
     * @param answerPackage JSON格式的作答题包文本
     * @param callback
     */
    public void loadAnswer(String answerPackage, ValueCallback<String> callback) {

        if (gson == null) {
            gson = new Gson();
        }
        evaluateJavascript("loadAnswer(" + gson.toJson(answerPackage) + ")", callback);
    }

    /**
     * 加载答题，题包为空时不做处理
     *
     * @param answerPackage
     * @param callback
     */
    public void loadAnswering(String answerPackage, ValueCallback<String> callback) {

        if (gson == null) {
            gson = new Gson();
        }
        // For null or empty input this returns without calling the callback, so a caller waiting
        // on it gets no reply.
        if (answerPackage == null || answerPackage.equalsIgnoreCase("")) {
            return;
        }
        // The second argument "Answering" is passed to the page's loadAnswer. loadMark builds the
        // same script but has no empty check.
        evaluateJavascript("loadAnswer(" + gson.toJson(answerPackage) + ",\"Answering\")", callback);
    }

    /***
     * 传入答题题包，加载试题，展示答案
     *
     * @param callback
     */
    public void loadMark(String answerPackage, ValueCallback<String> callback) {

        if (gson == null) {
            gson = new Gson();
        }
        evaluateJavascript("loadAnswer(" + gson.toJson(answerPackage) + ",\"Answering\")", callback);
    }

    /**
     * 设置页面元素的显示或隐藏
     *
     * @param isVisibleJson
     * @param callback
     */
    public void setHideenOrShow2(String isVisibleJson, ValueCallback<String> callback) {

        if (gson == null) {
            gson = new Gson();
        }
        // The argument is expected already bracketed, as LearningStaticsService sends it
        // ("[{...}]"). gson then quotes it as a single string.
        evaluateJavascript("setHideenOrShow2(" + gson.toJson(isVisibleJson) + ")", callback);
    }

    /**
     * 主要用于更新答案的数据
     *
     * @param answerPackage 答案数据
     * @param callback
     */
    public void updateAnswer(String answerPackage, ValueCallback<String> callback) {
        evaluateJavascript("updateAnswer", answerPackage, callback);
    }

    /**
     * 本方法用于显示隐藏已保存好的答案
     *
     * @param visible  表示是否显示试题作答
     * @param callback
     */
    public void visibleAnswer(boolean visible, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("visibleAnswer", para.toString(), callback);
    }

    /**
     * 本方法用于设置作答是否能输入的控制
     *
     * @param enable   表示是否可编辑试题作答
     * @param callback
     */
    public void enableEdit(boolean enable, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("enableEdit", para.toString(), callback);
    }

    /**
     * 用于在非“kAnswer”模式时清空答案
     *
     * @param idJsonArray 需要清空答案的题目ID组成的JSON字符串
     * @param callback
     */
    public void clearAnswer(String idJsonArray, ValueCallback<String> callback) {
        evaluateJavascript("clearAnswer", idJsonArray, callback);
    }

    /**
     * 用于在Javascript环境中增加新的图层以便操作
     *
     * @param layerJson 图层属性定义，层名称，层级id，类似：{"Name":"MaskLayer1","Id":"MaskLayerId1"}，还支持更多属性，比如：{"Name":"MaskLayer1","Id":"MaskLayerId1","Type":"Shape","Width":18}等第三方传入的扩展属性。
     * @param callback
     */
    public void appendLayer(String layerJson, ValueCallback<String> callback) {
        JSONObject para;
        try {
            // Parsing rejects malformed layer text. In that case the method returns without
            // running a script or calling the callback. Valid input is inlined as an object
            // literal, for example appendLayer({"Name":"MaskLayer1","Id":"MaskLayerId1"}),
            // although the key order may change.
            para = new JSONObject(layerJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        evaluateJavascript("appendLayer(" + para.toString() + ")", callback);
    }

    /**
     * 移除图层操作
     *
     * @param layerNameJson 图层属性定义，层名称，数组，类似：["MaskLayer1","MaskLayer2"]
     * @param callback
     */
    public void removeLayer(String layerNameJson, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            // The layer array text is stored as a string value, not as an array. So ["MaskLayer1"]
            // becomes {"Name":"[\"MaskLayer1\"]"} before encodeParam escapes it again for single
            // quotes.
            para.put("Name", layerNameJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("removeLayer", para.toString(), callback);
    }

    /**
     * 隐藏/显示图层操作
     *
     * @param layerName
     * @param callback
     */
    public void visibleLayer(String layerName, ValueCallback<String> callback) {
        evaluateJavascript("visibleLayer", layerName, callback);
    }

    /**
     * 激活图层操作
     *
     * @param layerName 图层属性定义，层名称，数组，类似：["MaskLayer1","MaskLayer2"]
     * @param callback
     */
    public void activeLayer(String layerName, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Name", layerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("activeLayer", para.toString(), callback);
    }

    /**
     * 清除某一层上绘制的数据
     *
     * @param layerName
     * @param callback
     */
    public void clearLayer(String layerName, ValueCallback<String> callback) {
        evaluateJavascript("clearLayer", layerName, callback);
    }

    /**
     * 设置图层的可操作性
     *
     * @param layerName
     * @param callback
     */
    public void enableLayer(String layerName, ValueCallback<String> callback) {
        evaluateJavascript("enableLayer", layerName, callback);
    }

    /**
     * 模拟智能笔的数据过程，传入的数据为JSON字符串内容，不使用callback
     *
     * @param penData  智能笔事件数据
     * @param callback
     */
    public void smartPenData(String penData, ValueCallback<String> callback) {
        // Passing null means no UUID entry is made, and the script is a bare smartPenData('...')
        // call. The callback argument is never used.
        evaluateJavascript("smartPenData", penData, null);
    }

    /**
     * 设置笔颜色，color设置为整型
     *
     * @param color
     * @param callback
     */
    public void setPenColor(int color, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the object is inlined as a literal, for example setPenColor({"Color":255}).
        // setPenWidth instead passes its object as a quoted string on the three-argument route.
        evaluateJavascript("setPenColor(" + para.toString() + ")", callback);
    }

    /**
     * 设置笔迹的宽度
     *
     * @param width
     * @param callback
     */
    public void setPenWidth(int width, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Width", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("setPenWidth", para.toString(), callback);
    }

    /**
     * 设置笔的模式
     *
     * @param mode
     * @param callback
     */
    public void setPenMode(String mode, ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        evaluateJavascript("setPenMode(" + para.toString() + ")", callback);
    }

    /**
     * 设置为教师模式
     *
     * @param callback
     */
    public void setTeacherMode(ValueCallback<String> callback) {
        JSONObject para = new JSONObject();
        try {
            para.put("Mode", "teacher");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The script sent is setMode({"Mode":"teacher"}).
        evaluateJavascript("setMode(" + para.toString() + ")", callback);
    }


    /**
     * 插入文件，文件需要存在
     *
     * @param path     格式：“data:image/png;base64,” + base64序列化后的图片二进制数据
     * @param callback
     */
    public void insertFile(String path, ValueCallback<String> callback) {
        evaluateJavascript("insertFile", path, callback);
    }

    /**
     * Shows or hides the left and right page buttons from a 1-based position, acting on the
     * questionView argument. For pageSize 3: curPos 1 hides the left button and shows the right;
     * curPos 2 shows both; curPos 3 shows the left and hides the right. When pageSize is 1 or
     * less, no script runs and callBack fires at once.
     */
    public void controlHtmlPageBnt(int curPos, int pageSize, QuestionView questionView, ControlHtmlPageCallBack callBack) {
        SetHideenOrShowParam setHideenOrShowParam = new SetHideenOrShowParam();
        HashMap<String, Boolean> map = new HashMap<>();
        HashMap<String, Boolean> map1 = new HashMap<>();
        if (pageSize > 1) {
            //显示右边,根据位置来判断先后
            if (curPos == 1) {
                map.put("FanyebtnLeft", false);
            } else {
                map.put("FanyebtnLeft", true);
            }
            // The left-button call has no callback. Completion is reported only through the
            // right-button call that follows.
            questionView.setHideenOrShow2(SetHideenOrShowParam.getJson(map), null);
            if (curPos == pageSize) {
                map1.put("FanyebtnRight", false);
            } else {
                map1.put("FanyebtnRight", true);
            }
            // Scripts run in the order they are sent, so when this reply arrives both visibility
            // calls have been issued. callBack fires only from this reply.
            questionView.setHideenOrShow2(SetHideenOrShowParam.getJson(map1), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (callBack != null) {
                        callBack.callBack();
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.callBack();
            }
        }
    }


    /**
     * 设置是否可选
     *
     * @param isVisible
     * @param questionView
     */
    public static void setIsVisibleSelect(boolean isVisible, QuestionView questionView) {
        // Each static helper sends a one-key map, converted by SetHideenOrShowParam.getJson, with
        // no callback, so callers get no confirmation.
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("Select", isVisible);
        questionView.setHideenOrShow2(SetHideenOrShowParam.getJson(map), null);
    }

    /**
     * 设置是否答案可浏览
     *
     * @param isVisible
     * @param questionView
     */
    public static void setIsVisibleAnswer(boolean isVisible, QuestionView questionView) {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("Answer", isVisible);
        questionView.setHideenOrShow2(SetHideenOrShowParam.getJson(map), null);
    }

    /**
     * 设置是否标题可浏览
     *
     * @param isVisible
     * @param questionView
     */
    public static void setIsVisibleTest(boolean isVisible, QuestionView questionView) {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("Title", isVisible);
        questionView.setHideenOrShow2(SetHideenOrShowParam.getJson(map), null);
    }

    /**
     * 是否学生作答可用
     *
     * @param isVisible
     * @param questionView
     */
    public static void setIsStudentAnswer(boolean isVisible, QuestionView questionView) {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("StudentAnswer", isVisible);
        questionView.setHideenOrShow2(SetHideenOrShowParam.getJson(map), null);
    }


    public interface ControlHtmlPageCallBack {
        void callBack();
    }


    /**
     * Receives the codes that JavaScriptEvaluator posts: 0 for next, 1 for last, 2 for take
     * picture and 3 for choose picture. It runs them on the looper of the thread that built the
     * view, not on the bridge thread. Messages with other codes, and any message while no listener
     * is set, are dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int arg1 = msg.arg1;
            switch (arg1) {
                case 0:
                    if (questionViewListener != null) {
                        questionViewListener.nextQuestion();
                    }
                    break;
                case 1:
                    if (questionViewListener != null) {
                        questionViewListener.lastQuestion();
                    }
                    break;
                case 2:
                    String obj = (String) msg.obj;
                    if (questionViewListener != null) {
                        questionViewListener.takePicture(obj);
                    }
                    break;
                case 3:
                    String obj1 = (String) msg.obj;
                    if (questionViewListener != null) {
                        questionViewListener.choosePicture(obj1);
                    }
                    break;
            }
        }
    };


    /**
     * This is the window property name the page uses to reach JavaScriptEvaluator. The generated
     * reply step calls window.callbackObj.onReceiveValue.
     */
    private static final String inject_interface_ = "callbackObj";
    private Handler callback_handler_ = new Handler();
    /**
     * Pending callbacks keyed by call id. An entry is added for each callback-carrying call on the
     * three-argument route and removed only when its reply arrives. If the page function throws
     * before reporting, the entry stays.
     */
    private Map<UUID, ValueCallback<String>> call_map_ = new HashMap<UUID, ValueCallback<String>>();


    /**
     * 格式化参数的值，使其可放入单引号包裹的Javascript字符串中
     *
     * @param value
     * @return
     */
    private String encodeParam(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again. For example, a'b"c becomes a\'b\"c. Newlines are deleted rather than escaped. A
        // null value throws NullPointerException.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replaceAll("\n", "");
    }


    /**
     * 用于调用javascript方法的用户参数抽象类
     *
     * @param <T1>
     * @param <T2>
     */
    private abstract class ParamRunnable<T1, T2> implements Runnable {
        /**
         * Carries two values into an anonymous Runnable, so the posted code can read the call id
         * and result as fields.
         */
        public ParamRunnable(T1 param1, T2 param2) {
            param1_ = param1;
            param2_ = param2;
        }

        protected T1 param1_ = null;

        protected T2 param2_ = null;
    }


    /**
     * Example: enableEdit with a callback produces { var call_id = "<uuid>";var result =
     * enableEdit('{\"Enable\":true}');window.callbackObj.onReceiveValue(call_id,
     * JSON.stringify(result));}. Without a callback it is just enableEdit('{\"Enable\":true}').
     */
    private void evaluateJavascript(String funcName, String param, ValueCallback<String> value) {
        StringBuilder script = new StringBuilder();
        if (value != null) {
            UUID uuid = UUID.randomUUID();
            call_map_.put(uuid, value);
            script.append("{ var call_id = \"");
            script.append(uuid.toString());
            script.append("\";");
            script.append("var result = ");
        }
        script.append(funcName);
        script.append("('");
        script.append(encodeParam(param));
        script.append("')");
        if (value != null) {
            script.append(";");
            script.append("window.");
            script.append(inject_interface_);
            script.append(".onReceiveValue(call_id, JSON.stringify(result));}");
        }
        // The script goes to the view's own evaluateJavascript with no callback, so a result comes
        // back only through callbackObj.
        evaluateJavascript(script.toString(), null);
    }

    // 事件监听接口
    public interface QuestionViewListener {

        // 下一题事件
        void nextQuestion();

        // 上一题事件
        void lastQuestion();

        //拍照
        void takePicture(String value);

        //从相册中选择图片
        void choosePicture(String value);
    }

    /**
     * Static, so one listener is shared by every QuestionView. Each set replaces the previous
     * listener, which stays referenced until then.
     */
    private static QuestionViewListener questionViewListener;

    public static void setQuestionViewListener(QuestionViewListener listener) {
        questionViewListener = listener;
    }


    public class JsInteration {
    }

    /**
     * Its methods are called by page scripts as window.callbackObj.<name>. Each one hands its work
     * to a Handler instead of acting on the bridge thread.
     */
    public class JavaScriptEvaluator {
        @JavascriptInterface
        public void onReceiveValue(String callId, String result) {
            callback_handler_.post(new ParamRunnable<String, String>(callId, result) {
                @Override
                public void run() {
                    // Removal delivers each callback at most once, and unknown or repeated ids are
                    // ignored. A call id that is not a valid UUID makes fromString throw on the
                    // handler thread.
                    ValueCallback<String> callback = call_map_.remove(UUID.fromString(param1_));
                    if (callback != null) {
                        callback.onReceiveValue(param2_);
                    }
                }
            });
        }

        @JavascriptInterface
        public void nextQuestion(String str) {
            // The string argument is ignored for next and last; only the arg1 code is used by
            // handler.
            Message msg = new Message();
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void lastQuestion(String str) {
            Message msg = new Message();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void takePicture(String str) {
            Message msg = new Message();
            msg.arg1 = 2;
            // The page's string travels in msg.obj and reaches takePicture unchanged.
            // choosePicture does the same with code 3.
            msg.obj = str;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void choosePicture(String str) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.obj = str;
            handler.sendMessage(msg);
        }


    }

}
