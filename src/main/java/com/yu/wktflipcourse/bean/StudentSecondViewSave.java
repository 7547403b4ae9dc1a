/*
 * Keeps a student's second-screen filter choices and derives whether a filter is active;
 * isScreened() recomputes mIsScreened, so call it after the setters or getIsScreened() returns a
 * stale value.
 */
package com.yu.wktflipcourse.bean;

public class StudentSecondViewSave {
	public int mCourseType;
	public int mGradeId;
	public String mSearchKey="";
	public String mStartTime;
	public String mEndTime;
	/**
	 * Only the int constructor sets this; otherwise it stays 0.
	 */
	private int mLimitGradeId;
	public boolean mIsScreened;
	
	/**
	 * Example: limit 3, grade 5, type 0 gives false; limit 0, grade 5 gives true. Search key and
	 * times are ignored.
	 */
	public void isScreened(){
		// a fixed grade limit means the grade choice alone does not count as screening
		mIsScreened = (mCourseType!=0)||(mLimitGradeId<=0&&mGradeId!=0);
	}
	
	public StudentSecondViewSave(){
	}
	
	public StudentSecondViewSave(int gradeId){
		mLimitGradeId=gradeId;
	}
	
	public int getGradeId() {
		return mGradeId;
	}
	public void setGradeId(int gradeId) {
		mGradeId = gradeId;
	}
	public int getCourseType() {
		return mCourseType;
	}
	public void setCourseType(int courseType) {
		mCourseType = courseType;
	}
	public String getSearchKey() {
		return mSearchKey;
	}
	public void setSearchKey(String searchKey) {
		mSearchKey = searchKey;
	}
	public String getStartTime() {
		return mStartTime;
	}
	public void setStartTime(String startTime) {
		mStartTime = startTime;
	}
	public String getEndTime() {
		return mEndTime;
	}
	public void setEndTime(String endTime) {
		mEndTime = endTime;
	}

	public boolean getIsScreened() {
		return mIsScreened;
	}

	public void setScreened(boolean isScreened) {
		this.mIsScreened = isScreened;
	}
		
	
}
