/*
 * Names two layer values and two map keys, and turns a map of mixed values into JSON text using
 * Gson.
 */
package com.yu.wktflipcourse.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class HtmlLayerViewModel {
    public static final String mark_layer = "Mark";//标注图层
    public static final String answer_layer = "Answer";//解答图层
    public static final String name_key = "Name";
    public static final String noList_key = "NoList";

    /**
     * Each value is serialized by its runtime type. For example, a list stored under NoList
     * becomes a JSON array such as [1,2], next to a Name string.
     */
    public static String getJson(HashMap<String, Object> paramMap) {
        Gson gson = new Gson();
        return gson.toJson(paramMap);
    }
}
