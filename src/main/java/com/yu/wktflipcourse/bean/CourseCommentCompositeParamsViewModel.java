/*
 * Carries a course id and a client type as one parameter set, with plain accessors for each.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentCompositeParamsViewModel {
    // 教师
    public static final int TEACHER = 1;
    // 学生
    public static final int STUDENT = 2;

    public CourseCommentCompositeParamsViewModel() {
    }

    public int CourseId;
    /**
     * ClientType is a plain int. Nothing here ties it to the TEACHER (1) or STUDENT (2) constants.
     */
    public int ClientType;

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public int getClientType() {
        return ClientType;
    }

    public void setClientType(int clientType) {
        ClientType = clientType;
    }
}
