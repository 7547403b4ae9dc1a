/*
 * Holds an id, a name and a float score as one record, all set by its constructor.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentNewCompositeViewModel {


    /**
     * Id : 0
     * Name : string
     * Score : 0
     */

    public int Id;
    public String Name;
    public float Score;

    public CourseCommentNewCompositeViewModel(int id, String name, float score) {
        Id = id;
        Name = name;
        Score = score;
    }
}
