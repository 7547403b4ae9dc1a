/*
 * Holds one grade name, given to the constructor and readable afterwards but never changed.
 */
package com.yu.wktflipcourse.selectGrade;

/**
 * 自定义的GradeBean
 *
 */
public class GradeBean {
    private String mGradeName;

    public GradeBean(String gradeName) {
        this.mGradeName = gradeName;
    }


    public String getGradeName() {
        return mGradeName;
    }


}
