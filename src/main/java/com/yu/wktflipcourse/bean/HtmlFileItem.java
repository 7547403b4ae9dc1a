package com.yu.wktflipcourse.bean;

/**
 * 图层中插入的文件，与 HtmlInsertFileViewModel 的 Type/Path 对应。
 * Read back from the question page's answer JSON; the app keeps the raw JSON and reads no field.
 */
public class HtmlFileItem {
    public String Type;
    public String Path;
}
