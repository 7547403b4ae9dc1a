/*
 * Pairs a comment type's integer id with its name.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentTypeViewModel {


    /**
     * Id : 0
     * Name : string
     */

    public int Id;
    public String Name;

    public CourseCommentTypeViewModel(int id, String name) {
        Id = id;
        Name = name;
    }
}
