/*
 * Describes a downloadable cloud question. It adds answer, teacher, type, file, version and
 * school-stage, grade and subject fields to the id and name kept by BaseViewModel. Everything is
 * set once through the single constructor and read back by getters.
 */
package com.yu.wktflipcourse.bean;

public class CloudQuestionDownViewModel extends BaseViewModel{
    /**
     * The right answer is held as an int, not as text.
     */
    public int RightAnswer;
    /**
     * The teacher id is an int here, while ClassSubjectViewModel keeps a teacher id as a String.
     */
    public int TeacherId;
    public int QuestionType;
    public String Guid;
    public String FileName;
    /**
     * Version and InfoVersion are two independent ints. Nothing here links or compares them.
     */
    public int Version;
    public int SchoolStageId;
    public int GradeId;
    public int SubjectId;
    /**
     * This Name is separate from the name passed to the base class, so the two can differ.
     */
    public String Name;
    public int InfoVersion;

    public int getRightAnswer() {
        return RightAnswer;
    }
    public void setRightAnswer(int rightAnswer) {
        RightAnswer = rightAnswer;
    }
    public int getTeacherId() {
        return TeacherId;
    }
    public void setTeacherId(int teacherId) {
        TeacherId = teacherId;
    }
    public int getQuestionType() {
        return QuestionType;
    }
    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }
    public String getGuid() {
        return Guid;
    }
    public void setGuid(String guid) {
        Guid = guid;
    }
    public String getFileName() {
        return FileName;
    }
    public void setFileName(String fileName) {
        FileName = fileName;
    }
    public int getVersion() {
        return Version;
    }
    public void setVersion(int version) {
        Version = version;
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
    public int getSubjectId() {
        return SubjectId;
    }
    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public int getInfoVersion() {
        return InfoVersion;
    }
    public void setInfoVersion(int infoVersion) {
        InfoVersion = infoVersion;
    }

    /**
     * Takes thirteen positional arguments with long runs of adjacent ints and Strings. Reordering
     * callers' arguments still compiles but stores values in the wrong fields.
     */
    public CloudQuestionDownViewModel(int baseId, String baseName, int rightAnswer, int teacherId, int questionType,
            String guid, String fileName, int version, int schoolStageId, int gradeId, int subjectId, String name,
            int infoVersion) {
        // The base id and name go to BaseViewModel first, as Java requires, before this class's
        // own fields are set.
        super(baseId, baseName);
        RightAnswer = rightAnswer;
        TeacherId = teacherId;
        QuestionType = questionType;
        Guid = guid;
        FileName = fileName;
        Version = version;
        SchoolStageId = schoolStageId;
        GradeId = gradeId;
        SubjectId = subjectId;
        Name = name;
        InfoVersion = infoVersion;
    }

}
