package com.yu.wktflipcourse.bean;

/**
 * 听力题作答项，来自题目页面返回的答案 JSON。
 * The app keeps the raw answer JSON and reads nothing from these entries, so no member is mapped.
 */
public class HtmlListenItem {
}
