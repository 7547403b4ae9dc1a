/*
 * Holds the detail of a single course for a student view: seventeen public fields set together by
 * the one constructor, each with a getter and setter that store and return the value unchanged.
 * Because the fields are public, reads and writes may bypass the accessors, and neither path
 * checks values. There is no no-argument constructor, so an instance always starts from a full set
 * of values.
 */
package com.yu.wktflipcourse.bean;

public class StudentCourseDetailViewModel {

	public int Id;
	public String ModifyTime;
	/**
	 * The field and its accessors use the spelling CreatTime, as VedioUrl below does too; anything
	 * that matches members by name must keep these spellings.
	 */
	public String CreatTime;
	public String Name;
	public String PicUrl;
	public String VedioUrl;
	public int SubjectId;
	public int Duration;
	public String TeacherName;
	public int ExtendVersion;
	public String ExtendGuid;
	public int ExtendNum;
	public String FileName;
	/**
	 * AvgScore is the only float field and holds float precision, so a value such as 4.7 is kept
	 * as the nearest float rather than exactly.
	 */
	public float AvgScore;
	public int SchoolStageId;
	public int GradeId;
	public String Tag;
	
	
	public int getId() {
		return Id;
	}


	public void setId(int id) {
		Id = id;
	}


	public String getModifyTime() {
		return ModifyTime;
	}


	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}


	public String getCreatTime() {
		return CreatTime;
	}


	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}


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


	public String getVedioUrl() {
		return VedioUrl;
	}


	public void setVedioUrl(String vedioUrl) {
		VedioUrl = vedioUrl;
	}


	public int getSubjectId() {
		return SubjectId;
	}


	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}


	public int getDuration() {
		return Duration;
	}


	public void setDuration(int duration) {
		Duration = duration;
	}


	public String getTeacherName() {
		return TeacherName;
	}


	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}


	public int getExtendVersion() {
		return ExtendVersion;
	}


	public void setExtendVersion(int extendVersion) {
		ExtendVersion = extendVersion;
	}


	public String getExtendGuid() {
		return ExtendGuid;
	}


	public void setExtendGuid(String extendGuid) {
		ExtendGuid = extendGuid;
	}


	public int getExtendNum() {
		return ExtendNum;
	}


	public void setExtendNum(int extendNum) {
		ExtendNum = extendNum;
	}


	public String getFileName() {
		return FileName;
	}


	public void setFileName(String fileName) {
		FileName = fileName;
	}


	public float getAvgScore() {
		return AvgScore;
	}


	public void setAvgScore(float avgScore) {
		AvgScore = avgScore;
	}


	public int getSchoolStageId() {
		return SchoolStageId;
	}


	public void setSchoolStageId(int schoolStageId) {
		SchoolStageId = schoolStageId;
	}


	public int getGradeId() {
		return GradeId;
	}


	public void setGradeId(int gradeId) {
		GradeId = gradeId;
	}


	public String getTag() {
		return Tag;
	}


	public void setTag(String tag) {
		Tag = tag;
	}


	/**
	 * Parameters are assigned to fields in declaration order; with seventeen positional arguments,
	 * some of the same type side by side, such as modifyTime and creatTime, a swap compiles
	 * without error.
	 */
	public StudentCourseDetailViewModel(int id, String modifyTime,
			String creatTime, String name, String picUrl, String vedioUrl,
			int subjectId, int duration, String teacherName, int extendVersion,
			String extendGuid, int extendNum, String fileName, float avgScore,
			int schoolStageId, int gradeId, String tag) {
		super();
		Id = id;
		ModifyTime = modifyTime;
		CreatTime = creatTime;
		Name = name;
		PicUrl = picUrl;
		VedioUrl = vedioUrl;
		SubjectId = subjectId;
		Duration = duration;
		TeacherName = teacherName;
		ExtendVersion = extendVersion;
		ExtendGuid = extendGuid;
		ExtendNum = extendNum;
		FileName = fileName;
		AvgScore = avgScore;
		SchoolStageId = schoolStageId;
		GradeId = gradeId;
		Tag = tag;
	}


	
}
