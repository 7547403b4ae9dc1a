/*
 * Holds whether the user has commented, an integer IsOpen value and an average score.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentStatusViewModel {

    /**
     * IsCommented : true
     * IsOpen : 0
     * Average : string
     */

    public boolean IsCommented;
    public int IsOpen;
    /**
     * Average is held as a String, unlike the float averages in CourseCommentInfoViewModel, so its
     * form is whatever text was supplied.
     */
    public String Average;

    public CourseCommentStatusViewModel(boolean isCommented, int isOpen, String average) {
        IsCommented = isCommented;
        IsOpen = isOpen;
        Average = average;
    }
}
