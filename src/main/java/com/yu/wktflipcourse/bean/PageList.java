package com.yu.wktflipcourse.bean;

import java.util.List;

/**
 * 分页列表：服务器分页接口返回的 Result。页码从 1 开始。
 * Most parsers only fill Items; LoadClassList also copies PageIndex.
 */
public class PageList<T> {
    public int PageIndex; // 第几页
    public int PageSize; // 每页记录数
    public int TotalCount; // 总记录数
    public int CurrentPageSize; // 本页记录数
    public int TotalPageCount; // 总页数
    public List<T> Items;

    public List<T> getItems() {
        return Items;
    }

    public PageList() {
    }
}
