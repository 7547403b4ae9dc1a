/*
 * Holds one subject entry for a class: the subject id, its teacher's name and id, a new-course
 * flag and a course count. All values are set together through the constructor and read back field
 * by field.
 */
package com.yu.wktflipcourse.bean;

public class ClassSubjectViewModel {
    public int SubjectId;
    public String TeacherName;
    /**
     * The teacher id is kept as a String, while the subject id beside it is an int.
     */
    public String TeacherId;
    public boolean IsNewCourse;
    public int CourseCount;

    public ClassSubjectViewModel(int subjectId, String teacherName, String teacherId, boolean isNewCourse,
            int courseCount) {
        super();
        SubjectId = subjectId;
        TeacherName = teacherName;
        TeacherId = teacherId;
        IsNewCourse = isNewCourse;
        CourseCount = courseCount;
    }
    public int getSubjectId() {
        return SubjectId;
    }
    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }
    public String getTeacherName() {
        return TeacherName;
    }
    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }
    public String getTeacherId() {
        return TeacherId;
    }
    public void setTeacherId(String teacherId) {
        TeacherId = teacherId;
    }
    /**
     * The boolean getter adds the is-prefix to a field already named IsNewCourse, so bean-style
     * tools see the property as isNewCourse.
     */
    public boolean isIsNewCourse() {
        return IsNewCourse;
    }
    public void setIsNewCourse(boolean isNewCourse) {
        IsNewCourse = isNewCourse;
    }
    public int getCourseCount() {
        return CourseCount;
    }
    public void setCourseCount(int courseCount) {
        CourseCount = courseCount;
    }
    @Override
    public String toString() {
        // Prints all five fields in declaration order, and a null name or id prints as "null".
        return "ClassSubjectViewModel [SubjectId=" + SubjectId + ", TeacherName=" + TeacherName + ", TeacherId="
                + TeacherId + ", IsNewCourse=" + IsNewCourse + ", CourseCount=" + CourseCount + "]";
    }

}
