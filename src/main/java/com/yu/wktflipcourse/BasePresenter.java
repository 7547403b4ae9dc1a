package com.yu.wktflipcourse;

/**
 * This specifies the contract between the view and the presenter.
 * 
 * @Description 此接口规定着View及presenter之间的关系
 */
public interface BasePresenter {

    /**
     * Entry point of the presenter's lifecycle; destroy ends it.
     */
    void start();
    
    /**
     * Counterpart to start.
     */
    void destroy();
    
}
