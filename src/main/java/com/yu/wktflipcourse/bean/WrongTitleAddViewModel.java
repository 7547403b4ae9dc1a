/*
 * Groups four int ids, for student, question, course and class, set by one constructor and exposed
 * through public fields and pass-through accessors.
 */
package com.yu.wktflipcourse.bean;

public class WrongTitleAddViewModel {
	public int StudentId;
	public int QuestionId;
	public int CourseId;
	public int ClassId;
	
	/**
	 * All four parameters are int, so a swapped order compiles; nothing checks for zero or
	 * negative ids.
	 */
	public WrongTitleAddViewModel(int studentId, int questionId, int courseId,
			int classId) {
		super();
		StudentId = studentId;
		QuestionId = questionId;
		CourseId = courseId;
		ClassId = classId;
	}

	public int getStudentId() {
		return StudentId;
	}

	public void setStudentId(int studentId) {
		StudentId = studentId;
	}

	public int getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(int questionId) {
		QuestionId = questionId;
	}

	public int getCourseId() {
		return CourseId;
	}

	public void setCourseId(int courseId) {
		CourseId = courseId;
	}

	public int getClassId() {
		return ClassId;
	}

	public void setClassId(int classId) {
		ClassId = classId;
	}
	
	
}
