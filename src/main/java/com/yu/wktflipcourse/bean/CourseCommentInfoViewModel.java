/*
 * Holds a course's comment summary: an integer IsOpen value, whether a comment exists, and three
 * float averages (overall, teacher and student). Each field has a plain getter and setter, and the
 * constructor sets all five at once.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentInfoViewModel {

    /**
     * IsOpen : 0
     * IsComment : true
     * Average : 0
     * AverageOfTeacher : 0
     * AverageOfStudent : 0
     */

    public int IsOpen;
    /**
     * The getter for this boolean is isIsComment, the usual "is" prefix put in front of the field
     * name.
     */
    public boolean IsComment;
    public float Average;
    public float AverageOfTeacher;
    public float AverageOfStudent;

    public int getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(int IsOpen) {
        this.IsOpen = IsOpen;
    }

    public boolean isIsComment() {
        return IsComment;
    }

    public void setIsComment(boolean IsComment) {
        this.IsComment = IsComment;
    }

    public float getAverage() {
        return Average;
    }

    public void setAverage(float Average) {
        this.Average = Average;
    }

    public float getAverageOfTeacher() {
        return AverageOfTeacher;
    }

    public void setAverageOfTeacher(float AverageOfTeacher) {
        this.AverageOfTeacher = AverageOfTeacher;
    }

    public float getAverageOfStudent() {
        return AverageOfStudent;
    }

    public void setAverageOfStudent(float AverageOfStudent) {
        this.AverageOfStudent = AverageOfStudent;
    }

    /**
     * Arguments are assigned in the order the fields are declared. No value is range-checked, so
     * any average is kept exactly as passed.
     */
    public CourseCommentInfoViewModel(int isOpen, boolean isComment, float average, float averageOfTeacher, float averageOfStudent) {
        IsOpen = isOpen;
        IsComment = isComment;
        Average = average;
        AverageOfTeacher = averageOfTeacher;
        AverageOfStudent = averageOfStudent;
    }
}
