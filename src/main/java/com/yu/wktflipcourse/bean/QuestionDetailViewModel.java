/*
 * Carries the details of one question as nineteen fields, from its right answer, type, picture
 * URL, title and option data to its teacher, ids, file details, stage, grade, subject, name and
 * version numbers. The only constructor takes all nineteen values in declaration order and stores
 * each unchanged, and the accessors read or replace single fields. Nothing here checks or links
 * the values, so OptionNo and OptionContent can disagree, and the two version numbers are kept
 * independently.
 */
package com.yu.wktflipcourse.bean;

public class QuestionDetailViewModel {
    /**
     * RightAnswer and OptionNo are short, so they hold only -32768 to 32767; a caller with an int
     * must cast it, and casting 40000 wraps to -25536.
     */
    public short RightAnswer;
    public int QuestionType;
    public String PicUrl;
    public int ShowType;
    public String Title;
    public short OptionNo;
    public String OptionContent;
    public int TeacherId;
    public int Id;
    /**
     * CreateTime is a plain String; nothing here parses or checks its format.
     */
    public String CreateTime;
    public String Guid;
    public String FileName;
    public int Version;
    public int SchoolStageId;
    public int GradeId;
    public int SubjectId;
    public String Name;
    /**
     * InfoVersion is kept apart from Version; the constructor sets each from its own argument.
     */
    public int InfoVersion;
    /**
     * RightListenListStr is kept as one String; this class does no splitting or parsing of it.
     */
    public String RightListenListStr;

    public short getRightAnswer() {
        return RightAnswer;
    }

    /**
     * The setter also takes a short, so an int argument needs an explicit cast.
     */
    public void setRightAnswer(short rightAnswer) {
        RightAnswer = rightAnswer;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public short getOptionNo() {
        return OptionNo;
    }

    public void setOptionNo(short optionNo) {
        OptionNo = optionNo;
    }

    public String getOptionContent() {
        return OptionContent;
    }

    public void setOptionContent(String optionContent) {
        OptionContent = optionContent;
    }

    public int getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(int teacherId) {
        TeacherId = teacherId;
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

    public String getRightListenListStr() {
        return RightListenListStr;
    }

    public void setRightListenListStr(String rightListenListStr) {
        RightListenListStr = rightListenListStr;
    }

    /**
     * With nineteen positional arguments, neighbours of the same type such as teacherId and id, or
     * createTime, guid and fileName, can be swapped without a compile error, so match the
     * declaration order exactly.
     */
    public QuestionDetailViewModel(short rightAnswer, int questionType, String picUrl, int showType, String title, short optionNo, String optionContent, int teacherId, int id, String createTime, String guid, String fileName, int version, int schoolStageId, int gradeId, int subjectId, String name, int infoVersion, String rightListenListStr) {
        RightAnswer = rightAnswer;
        QuestionType = questionType;
        PicUrl = picUrl;
        ShowType = showType;
        Title = title;
        OptionNo = optionNo;
        OptionContent = optionContent;
        TeacherId = teacherId;
        Id = id;
        CreateTime = createTime;
        Guid = guid;
        FileName = fileName;
        Version = version;
        SchoolStageId = schoolStageId;
        GradeId = gradeId;
        SubjectId = subjectId;
        Name = name;
        InfoVersion = infoVersion;
        RightListenListStr = rightListenListStr;
    }
}
