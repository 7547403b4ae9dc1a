package com.yu.wktflipcourse.bean;

/**
 * 批注图层的属性，来自题目页面返回的答案 JSON。
 * The app keeps the raw answer JSON and reads nothing from it, so no member is mapped.
 */
public class HtmlRemarkProperty {
}
