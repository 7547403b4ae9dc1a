/*
 * Defines string key constants and turns a map from such keys to booleans into a JSON object with
 * Gson.
 */
package com.yu.wktflipcourse.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class SetHideenOrShowParam {
    public static final String Select = "Select";
    public static final String Title = "Title";//标题
    public static final String Answer = "Answer";//答案
    public static final String Explain = "Explain";//讲解
    public static final String FanyebtnLeft = "FanyebtnLeft";
    public static final String FanyebtnRight = "FanyebtnRight";
    public static final String Whiteboard = "Whiteboard";//白板
    public static final String StudentAnswer = "StudentAnswer";//学生作答

    /**
     * Creates a new Gson for each call; a map holding only Title mapped to false gives
     * {"Title":false}, and with several keys their order follows the HashMap's iteration order.
     */
    public static String getJson(HashMap<String, Boolean> hide) {
        Gson gson = new Gson();
        return gson.toJson(hide);
    }

}
