/*
 * Shared paging, ordering and keyword parameters for list requests; ActivityParamsViewModel
 * extends it and adds its own ids.
 */
package com.yu.wktflipcourse.bean;

public class BaseParamsViewModel {
    public String OrderBy; // 排序(列) 如CreateTime
    public boolean OrderAsc; // 是否倒叙
    /**
     * No range is enforced: for example, PageIndex 2 with PageSize 10 is simply stored, and
     * whether pages count from 0 or from 1 is left to whoever reads the request.
     */
    public int PageIndex; // 第几页
    public int PageSize; // 每页显示记录数
    public String KeyWord; // 模糊搜索指定字段，不区分大小写，
                           // [因为一个方法里面有参数可能是数值或字符串，直接模糊搜索lambda无法得到对应的字段，所以请注意字段类型]
    public String getOrderBy() {
        return OrderBy;
    }
    public void setOrderBy(String orderBy) {
        OrderBy = orderBy;
    }
    public boolean isOrderAsc() {
        return OrderAsc;
    }
    public void setOrderAsc(boolean orderAsc) {
        OrderAsc = orderAsc;
    }
    public int getPageIndex() {
        return PageIndex;
    }
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }
    public int getPageSize() {
        return PageSize;
    }
    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
    public String getKeyWord() {
        return KeyWord;
    }
    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }
    public BaseParamsViewModel(String orderBy, boolean orderAsc, int pageIndex,
            int pageSize, String keyWord) {
        super();
        OrderBy = orderBy;
        OrderAsc = orderAsc;
        PageIndex = pageIndex;
        PageSize = pageSize;
        KeyWord = keyWord;
    }
    /**
     * Leaves OrderBy and KeyWord null, OrderAsc false and both page numbers 0;
     * ActivityParamsViewModel's no-argument constructor relies on it.
     */
    public BaseParamsViewModel() {}
    
    
}
