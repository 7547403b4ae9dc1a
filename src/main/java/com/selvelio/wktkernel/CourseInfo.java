/*
 * Holds course metadata in Java fields and mirrors it into a native object created by Attach in
 * the constructor and detached in finalize. Public setters update the Java copy first, then push
 * the values through the native setters. The native setters take grouped arguments, so the fields
 * that are not being changed must already hold current values. The private ...FromRef methods fill
 * the Java copies, and two of them also write the values back to the native object.
 */
package com.selvelio.wktkernel;

public class CourseInfo {
	private int ref;
	public int getRef() {
		return ref;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			Detach(ref);
		}
	}

	public CourseInfo() {
		ref = Attach();
	}
	
	/**
	 * guid, duration, thumbnailFileName, createTime and lastModifyTime have no public setter. Only
	 * the private ...FromRef methods assign them.
	 */
	private String guid;
	private int id;
	private String name;
	private String thumbnailFileName;
	private int duration;
	private int subjectType;
	private String subjectName;
	private String description;
	private String createTime;
	private String lastModifyTime;
	private String tag;
	private int studyStage;
	private String studyStageName;
	private int grade;
	private String gradeName;
	public String getGuid() {
		return guid;
	}
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	public int getDuration() {
		return duration;
	}
	public int getSubjectType() {
		return subjectType;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public String getDescription() {
		return description;
	}
	
	public String getThumbnailFileName() {
		return thumbnailFileName;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	
	public int getStudyStage() {
		return studyStage;
	}

	public String getStudyStageName() {
		return studyStageName;
	}

	public int getGrade() {
		return grade;
	}

	public String getGradeName() {
		return gradeName;
	}
	
	public void setId(int id)
	{
		this.id = id;
		// The Java copy and the native object are updated together, so getId and the native id
		// stay in step.
		this.SetIdRef(ref, id);
	}
	public void setTag(String tag) {
		this.tag = tag;
		this.SetTagToRef(ref, tag);
	}


	public String getTag() {
		return this.tag;
	}
	
	/**
	 * Sets all eight fields and then makes two native calls. The first sends name, subject and
	 * description, and the second sends stage and grade. Skipping either call leaves part of the
	 * native object stale.
	 */
	public void SetCourseInfo(String name, int subjectType, String subjectName, String description, int studyStage, String studyStageName, int grade, String gradeName){
		this.name = name;
		this.subjectType = subjectType;
		this.subjectName = subjectName;
		this.description = description;
		
		this.studyStage = studyStage;
		this.studyStageName = studyStageName;
		this.grade = grade;
		this.gradeName = gradeName;
		
		this.SetCourseInfoRef(ref, name, subjectType, subjectName, description);
		this.SetCourseInfoRefBy16(this.ref, studyStage, studyStageName, grade, gradeName);
	}
	
	/**
	 * The native setter takes name, subject type, subject name and description together, so a
	 * name-only change resends the current subject and description fields.
	 */
	public void SetCourseName(String name){
		this.name = name;
		SetCourseInfoRef(ref, name, subjectType, subjectName, description);
	}
	
	/**
	 * Changes category fields only, but the first native call also resends the existing name and
	 * description, because that setter takes all four values.
	 */
	public void SetCategory(int studyStage, String studyStageName, int grade, String gradeName, int subjectType, String subjectName){
		this.subjectType = subjectType;
		this.subjectName = subjectName;
		
		this.studyStage = studyStage;
		this.studyStageName = studyStageName;
		this.grade = grade;
		this.gradeName = gradeName;
		this.SetCourseInfoRef(ref, name, subjectType, subjectName, description);
		this.SetCourseInfoRefBy16(this.ref, studyStage, studyStageName, grade, gradeName);
	}
	
	/**
	 * Pushes name, subject, stage, grade and id to the native object after setting them. guid and
	 * duration stay Java-only because no native setter here takes them.
	 */
	private void SetCourseInfoFromRef(String guid, String name, int duration, int subjectType, String subjectName, String description, int id, int studyStage, String studyStageName, int grade, String gradeName) {
		this.guid = guid;
		this.name = name;
		this.duration = duration;
		this.subjectType = subjectType;
		this.subjectName = subjectName;
		this.description = description;
		
        this.studyStage = studyStage;   
        this.studyStageName = studyStageName;
        this.grade = grade;
        this.gradeName = gradeName;
        
        this.id = id;
        this.SetCourseInfoRef(ref, name, subjectType, subjectName, description);
        this.SetCourseInfoRefBy16(this.ref, studyStage, studyStageName, grade, gradeName);
        this.SetIdRef(ref, id);
	}
	
	/**
	 * Updates only the Java copy, with no native call.
	 */
	private void SetThumbnailFilNameFromRef(String thumbnailFileName) {
		this.thumbnailFileName = thumbnailFileName; 
	}
	
	/**
	 * Both timestamps are kept as strings exactly as given, and neither is sent to the native
	 * object.
	 */
	private void SetDateInfoFromRef(String createTime, String lastModifyTime) {
		this.createTime = createTime; 
		this.lastModifyTime = lastModifyTime;
	}
	
	private void SetTagFromRef(String tag) {
		this.tag = tag;
		this.SetTagToRef(ref, tag);
	}
	
	private native int Attach();
	private native void Detach(int ref);
	private native void SetCourseInfoRef(int ref,String name, int subjectType, String subjectName, String description);
	private native void SetIdRef(int ref, int id);
	private native void SetTagToRef(int ref, String tag);
	private native void SetCourseInfoRefBy16(int ref, int studyStage, String studyStageName, int grade, String gradeName);
}
