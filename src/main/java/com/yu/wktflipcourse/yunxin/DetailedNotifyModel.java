/*
 * Holds one page of notice results: a total count and the items on this page, each with content,
 * creation time and type name. There are no setters, so the fields can only be filled
 * reflectively; keep their names as they are.
 */
package com.yu.wktflipcourse.yunxin;

import java.util.List;

/**
 * 功能描述：系统消息/通知列表
 */
public class DetailedNotifyModel {

    private int TotalCount;
    private List<ItemsEntity> Items;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<ItemsEntity> getItems() {
        return Items;
    }

    /**
     * 一条消息
     */
    public static class ItemsEntity {

        private int Id;
        private String Content;
        private String CreateTime;
        private String TypeName;

        public String getContent() {
            return Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getTypeName() {
            return TypeName;
        }
    }
}
