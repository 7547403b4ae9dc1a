/*
 * Keeps the wrong-question collection filter choices and derives whether any filter is active;
 * isScreened() sets mIsScreened, which has no getter and is read from the public field, so call it
 * after using the setters.
 */
package com.yu.wktflipcourse.bean;

public class WrongCollectionSaveInstance {
	public int mStageId;
	public int mGradeId;
	public int mSubjectId;
	public String mSearchKey="";
	public int mQuestionType;
	public boolean mIsScreened;
	
	/**
	 * Example: subject 2 with the rest 0 gives true; all four at 0 gives false. The search key is
	 * not counted.
	 */
	public void isScreened(){
		if (mStageId==0&&mGradeId==0&&mSubjectId==0&&mQuestionType==0) {
			mIsScreened=false;
		}else {
			mIsScreened=true;
		}
	}
	
	public int getStageId() {
		return mStageId;
	}
	public void setStageId(int stageId) {
		mStageId = stageId;
	}
	public int getGradeId() {
		return mGradeId;
	}
	public void setGradeId(int gradeId) {
		mGradeId = gradeId;
	}
	public int getSubjectId() {
		return mSubjectId;
	}
	public void setSubjectId(int subjectId) {
		mSubjectId = subjectId;
	}
	public int getQuestionType() {
		return mQuestionType;
	}
	public void setQuestionType(int questionType) {
		mQuestionType = questionType;
	}
	public String getSearchKey() {
		return mSearchKey;
	}
	public void setSearchKey(String searchKey) {
		mSearchKey = searchKey;
	}

	public void setScreened(boolean isScreened) {
		this.mIsScreened = isScreened;
	}
	
	
	
}
