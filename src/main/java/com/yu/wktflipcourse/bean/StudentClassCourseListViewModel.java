/*
 * Holds one entry of a student's class course list: seventeen public fields covering display data,
 * counts, versions and classification, filled once by the all-argument constructor. Each field has
 * a plain getter and setter that neither validates nor converts. Callers may also touch the public
 * fields directly. There is no no-argument constructor.
 */
package com.yu.wktflipcourse.bean;

public class StudentClassCourseListViewModel {
	public String Name;
	public String PicUrl;
	public int ContentVersion;
	public String Guid;
	public String SourceFileUrl;
	/**
	 * QuestionCount and AnswerCount are independent ints; nothing here keeps AnswerCount at or
	 * below QuestionCount.
	 */
	public int QuestionCount;
	public int AnswerCount;
	public boolean IsNewCourse;
	public int Id;
	/**
	 * CreateTime is kept as text, not a date type, so any ordering or comparison on it works on
	 * the raw string.
	 */
	public String CreateTime;
	public String FileName;
	public int Type;
	public int CourseFileVersion;
	public String Tag;
	public int Duration;
	public String StageName;
	public String GradeName;
	
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public int getContentVersion() {
		return ContentVersion;
	}

	public void setContentVersion(int contentVersion) {
		ContentVersion = contentVersion;
	}

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}

	public String getSourceFileUrl() {
		return SourceFileUrl;
	}

	public void setSourceFileUrl(String sourceFileUrl) {
		SourceFileUrl = sourceFileUrl;
	}

	public int getQuestionCount() {
		return QuestionCount;
	}

	public void setQuestionCount(int questionCount) {
		QuestionCount = questionCount;
	}

	public int getAnswerCount() {
		return AnswerCount;
	}

	public void setAnswerCount(int answerCount) {
		AnswerCount = answerCount;
	}

	/**
	 * The boolean getter puts the is-prefix on a field already named IsNewCourse, which gives the
	 * doubled name isIsNewCourse; anything that looks it up by name must use this exact spelling.
	 */
	public boolean isIsNewCourse() {
		return IsNewCourse;
	}

	public void setIsNewCourse(boolean isNewCourse) {
		IsNewCourse = isNewCourse;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getCourseFileVersion() {
		return CourseFileVersion;
	}

	public void setCourseFileVersion(int courseFileVersion) {
		CourseFileVersion = courseFileVersion;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public int getDuration() {
		return Duration;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}

	public String getStageName() {
		return StageName;
	}

	public void setStageName(String stageName) {
		StageName = stageName;
	}

	public String getGradeName() {
		return GradeName;
	}

	public void setGradeName(String gradeName) {
		GradeName = gradeName;
	}

	/**
	 * Seventeen positional parameters, nine String, seven int and one boolean, so a swapped pair
	 * such as questionCount and answerCount compiles silently; each value is stored exactly as
	 * passed.
	 */
	public StudentClassCourseListViewModel(String name, String picUrl,
			int contentVersion, String guid, String sourceFileUrl,
			int questionCount, int answerCount, boolean isNewCourse, int id,
			String createTime, String fileName, int type,
			int courseFileVersion, String tag, int duration, String stageName,
			String gradeName) {
		super();
		Name = name;
		PicUrl = picUrl;
		ContentVersion = contentVersion;
		Guid = guid;
		SourceFileUrl = sourceFileUrl;
		QuestionCount = questionCount;
		AnswerCount = answerCount;
		IsNewCourse = isNewCourse;
		Id = id;
		CreateTime = createTime;
		FileName = fileName;
		Type = type;
		CourseFileVersion = courseFileVersion;
		Tag = tag;
		Duration = duration;
		StageName = stageName;
		GradeName = gradeName;
	}

	
}
