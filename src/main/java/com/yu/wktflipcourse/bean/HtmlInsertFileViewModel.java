/*
 * Names three map keys and turns a string-to-string map into JSON object text using Gson.
 */
package com.yu.wktflipcourse.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class HtmlInsertFileViewModel {

    public final static String InsertFile_Type = "Type";//插图
    public final static String InsertFile_Path = "Path";
    public final static String InsertFile_LayerName = "LayerName";

    /**
     * A new Gson is created on each call. Key order follows the HashMap's iteration rather than
     * insertion order, and a null map yields the text "null".
     */
    public static String getJson(HashMap<String, String> paramMap) {
        Gson gson = new Gson();
        return gson.toJson(paramMap);
    }
}
