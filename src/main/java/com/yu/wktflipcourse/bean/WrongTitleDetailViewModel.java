/*
 * Holds the detail of one question a student got wrong: the correct and given answers, score,
 * media URLs, an annotation list and subjective-question identifiers. The constructor sets all
 * thirteen public fields at once, the accessors pass values through unchanged, and toString()
 * renders every field. There is no no-argument constructor.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class WrongTitleDetailViewModel {
	/**
	 * RightAnswer and Answer are plain ints that this class never compares; it derives no
	 * correctness or score from them.
	 */
	public int RightAnswer;
	public int Answer;
	public String PicUrl;
	public String CourseName;
	public String VideoUrl;
	public int Type;
	public String Guid;
	public String AnswerFile;
	public int Score;
	/**
	 * The list is stored and returned by reference, not copied, so changes a caller makes to it
	 * show in this object and in toString(); nothing here prevents it from being null.
	 */
	public List<NotationInfoViewModel> NotationUrlList ;
	public String SubjectiveGuid;
	public int SubjectiveVersion;
	public int QuestionType;
	
	
	public int getRightAnswer() {
		return RightAnswer;
	}


	public void setRightAnswer(int rightAnswer) {
		RightAnswer = rightAnswer;
	}


	public int getAnswer() {
		return Answer;
	}


	public void setAnswer(int answer) {
		Answer = answer;
	}


	public String getPicUrl() {
		return PicUrl;
	}


	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}


	public String getCourseName() {
		return CourseName;
	}


	public void setCourseName(String courseName) {
		CourseName = courseName;
	}


	public String getVideoUrl() {
		return VideoUrl;
	}


	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public int getType() {
		return Type;
	}


	public void setType(int type) {
		Type = type;
	}


	public String getGuid() {
		return Guid;
	}


	public void setGuid(String guid) {
		Guid = guid;
	}


	public String getAnswerFile() {
		return AnswerFile;
	}


	public void setAnswerFile(String answerFile) {
		AnswerFile = answerFile;
	}


	public int getScore() {
		return Score;
	}


	public void setScore(int score) {
		Score = score;
	}


	public List<NotationInfoViewModel> getNotationUrlList() {
		return NotationUrlList;
	}


	public void setNotationUrlList(List<NotationInfoViewModel> notationUrlList) {
		NotationUrlList = notationUrlList;
	}


	public String getSubjectiveGuid() {
		return SubjectiveGuid;
	}


	public void setSubjectiveGuid(String subjectiveGuid) {
		SubjectiveGuid = subjectiveGuid;
	}


	public int getSubjectiveVersion() {
		return SubjectiveVersion;
	}


	public void setSubjectiveVersion(int subjectiveVersion) {
		SubjectiveVersion = subjectiveVersion;
	}


	public int getQuestionType() {
		return QuestionType;
	}


	public void setQuestionType(int questionType) {
		QuestionType = questionType;
	}


	/**
	 * Thirteen positional parameters, six of them int; a swap such as rightAnswer and answer
	 * compiles and is stored as given.
	 */
	public WrongTitleDetailViewModel(int rightAnswer, int answer,
			String picUrl, String courseName, String videoUrl, int type,
			String guid, String answerFile, int score,
			List<NotationInfoViewModel> notationUrlList, String subjectiveGuid,
			int subjectiveVersion, int questionType) {
		super();
		RightAnswer = rightAnswer;
		Answer = answer;
		PicUrl = picUrl;
		CourseName = courseName;
		VideoUrl = videoUrl;
		Type = type;
		Guid = guid;
		AnswerFile = answerFile;
		Score = score;
		NotationUrlList = notationUrlList;
		SubjectiveGuid = subjectiveGuid;
		SubjectiveVersion = subjectiveVersion;
		QuestionType = questionType;
	}


	/**
	 * Lists every field in declaration order; NotationUrlList is rendered through the list's own
	 * toString, which calls each element's toString, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "WrongTitleDetailViewModel [RightAnswer=" + RightAnswer
				+ ", Answer=" + Answer + ", PicUrl=" + PicUrl
				+ ", CourseName=" + CourseName + ", VideoUrl=" + VideoUrl
				+ ", Type=" + Type + ", Guid=" + Guid + ", AnswerFile="
				+ AnswerFile + ", Score=" + Score + ", NotationUrlList="
				+ NotationUrlList + ", SubjectiveGuid=" + SubjectiveGuid
				+ ", SubjectiveVersion=" + SubjectiveVersion + ", QuestionType="
				+ QuestionType + "]";
	}


	
}
