/*
 * Bundles a student CommonViewModel and a teacher CommonViewModel into one object.
 */
package com.yu.wktflipcourse.bean;

public class CommonStuAndTeaViewModel {
    public CommonViewModel StudentCommon;
    public CommonViewModel TeacherCommon;

    public CommonViewModel getStudentCommon() {
        return StudentCommon;
    }
    public void setStudentCommon(CommonViewModel studentCommon) {
        StudentCommon = studentCommon;
    }
    public CommonViewModel getTeacherCommon() {
        return TeacherCommon;
    }
    public void setTeacherCommon(CommonViewModel teacherCommon) {
        TeacherCommon = teacherCommon;
    }

    /**
     * Both references are stored as given, so either may be null and the two may even be the same
     * object.
     */
    public CommonStuAndTeaViewModel(CommonViewModel studentCommon, CommonViewModel teacherCommon) {
        super();
        StudentCommon = studentCommon;
        TeacherCommon = teacherCommon;
    }
}
