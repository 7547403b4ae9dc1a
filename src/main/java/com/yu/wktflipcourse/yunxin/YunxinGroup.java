/*
 * Holds a paged response listing groups and discussion groups. The paging figures and the Items
 * list arrive as set values; nothing here checks that they agree, for example that Items holds
 * CurrentPageSize entries. Items is null until setItems is called, so readers should expect null
 * as well as empty.
 */
package com.yu.wktflipcourse.yunxin;

import java.util.List;

/**
 * 功能描述：获取群和讨论组返回的对象
 */
public class YunxinGroup {

    private int PageIndex;
    private int PageSize;
    private int TotalCount;
    private int CurrentPageSize;
    private int TotalPageCount;
    private List<ItemsEntity> Items;

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public void setCurrentPageSize(int CurrentPageSize) {
        this.CurrentPageSize = CurrentPageSize;
    }

    public void setTotalPageCount(int TotalPageCount) {
        this.TotalPageCount = TotalPageCount;
    }

    public void setItems(List<ItemsEntity> Items) {
        this.Items = Items;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public int getCurrentPageSize() {
        return CurrentPageSize;
    }

    public int getTotalPageCount() {
        return TotalPageCount;
    }

    public List<ItemsEntity> getItems() {
        return Items;
    }

    /**
     * One group entry: the class it belongs to, by id and name, and its group id, which is kept as
     * a String unlike the integer ClassId.
     */
    public static class ItemsEntity {

        private int ClassId;
        private String ClassName;
        private String GroupId;
        /**
         * Stored and returned unchanged; nothing here interprets it.
         */
        private int NESign;

        public void setClassId(int ClassId) {
            this.ClassId = ClassId;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public void setGroupId(String GroupId) {
            this.GroupId = GroupId;
        }

        public void setNESign(int NESign) {
            this.NESign = NESign;
        }

        public int getClassId() {
            return ClassId;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getGroupId() {
            return GroupId;
        }

        public int getNESign() {
            return NESign;
        }
    }
}
