package com.yu.wktflipcourse;

/**
 * This specifies the contract between the view and the presenter.
 * 
 * @Description 此接口规定着View及presenter之间的关系
 */
public interface BaseView<T> {

    /**
     * T is the presenter type this view is bound to.
     */
    void setPresenter(T presenter);
    
    /**
     * Lets a caller check the view is still active before updating it.
     */
    boolean isActive();

}
