/*
 * Holds one row of a wrong-question list: the course, question and student ids, the course name, a
 * creation time and a guid. All six public fields are set by one constructor, the accessors pass
 * values through, and toString() lists them.
 */
package com.yu.wktflipcourse.bean;

public class WrongTitleListViewModel {
	public int CourseId;
	public String CourseName;
	public int QuestionId;
	public int StudentId;
	/**
	 * CreateTime is a String, so sorting rows by it orders text, not dates.
	 */
	public String CreateTime ;
	public String Guid;
	
	public int getCourseId() {
		return CourseId;
	}


	public void setCourseId(int courseId) {
		CourseId = courseId;
	}


	public String getCourseName() {
		return CourseName;
	}


	public void setCourseName(String courseName) {
		CourseName = courseName;
	}


	public int getQuestionId() {
		return QuestionId;
	}


	public void setQuestionId(int questionId) {
		QuestionId = questionId;
	}


	public int getStudentId() {
		return StudentId;
	}


	public void setStudentId(int studentId) {
		StudentId = studentId;
	}


	public String getCreateTime() {
		return CreateTime;
	}


	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}


	public String getGuid() {
		return Guid;
	}


	public void setGuid(String guid) {
		Guid = guid;
	}


	public WrongTitleListViewModel(int courseId, String courseName,
			int questionId, int studentId, String createTime, String guid) {
		super();
		CourseId = courseId;
		CourseName = courseName;
		QuestionId = questionId;
		StudentId = studentId;
		CreateTime = createTime;
		Guid = guid;
	}


	/**
	 * Produces a bracketed name=value list of all six fields; null Strings print as null.
	 */
	@Override
	public String toString() {
		return "WrongTitleListViewModel [CourseId=" + CourseId
				+ ", CourseName=" + CourseName + ", QuestionId=" + QuestionId
				+ ", StudentId=" + StudentId + ", CreateTime=" + CreateTime
				+ ", Guid=" + Guid + "]";
	}
	
	
}
