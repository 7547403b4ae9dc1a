/*
 * Holds a set of URL strings in private fields, each read and written through its own getter and
 * setter. There is no explicit constructor, so the implicit no-argument one leaves every field
 * null until its setter runs. Setters store each string exactly as given, with no trimming,
 * joining or checks.
 */
package com.yu.wktflipcourse.bean;

public class LearingStatisticsModel {
    /**
     * These three fields hold the thumbnail root URLs for courses, classes and questions. A getter
     * returns null if its setter was never called.
     */
    private String CourseThumbnailRootUrl;
    private String ClassThumbnailRootUrl;
    private String QuestionThumbnailRootUrl;
    private String CourseRootUrl;
    /**
     * The three stream-media addresses (root, source and play) are separate fields, each with its
     * own pair of accessors.
     */
    private String StreamMediaRootUrl;
    private String StreamMediaSrcUrl;
    private String StreamMediaPlayUrl;
    private String FileServicesUrl;
    /**
     * Student answers, question files, subjective files and notation files each have their own
     * field, so each can hold a different address.
     */
    private String StudentAnswerUrl;
    private String QuestionFileUrl;
    private String BaiduPlayUrl;
    private String TopUpLoginUrl;
    private String SchoolImageUrl;
    private String SubjectiveFileUrl;
    private String NotationFileUrl;
    /**
     * The remaining fields each stand alone; none is built from another field or from a root
     * above.
     */
    private String CourseExtendFileUrl;
    private String OpenClassUrl;
    private String AccountAuthenUrl;
    private String AppShareUrl;
    private String LearnPlanFileUrl;
    private String TeachDesignFileUrl;
    private String ActivityFileUrl;
    private String AuthFileUrl;
    private String LearningStatisticsUrl;

    /**
     * Accessors follow the getX and setX pattern over each field's name, so a field's pair can be
     * found by its name.
     */
    public String getCourseThumbnailRootUrl() {
        return CourseThumbnailRootUrl;
    }

    /**
     * The parameter shares the field's name, so "this." is what makes the assignment reach the
     * field rather than the parameter.
     */
    public void setCourseThumbnailRootUrl(String CourseThumbnailRootUrl) {
        this.CourseThumbnailRootUrl = CourseThumbnailRootUrl;
    }

    public String getClassThumbnailRootUrl() {
        return ClassThumbnailRootUrl;
    }

    public void setClassThumbnailRootUrl(String ClassThumbnailRootUrl) {
        this.ClassThumbnailRootUrl = ClassThumbnailRootUrl;
    }

    public String getQuestionThumbnailRootUrl() {
        return QuestionThumbnailRootUrl;
    }

    public void setQuestionThumbnailRootUrl(String QuestionThumbnailRootUrl) {
        this.QuestionThumbnailRootUrl = QuestionThumbnailRootUrl;
    }

    /**
     * Getters return the stored string unchanged. No root and path are combined anywhere in this
     * class.
     */
    public String getCourseRootUrl() {
        return CourseRootUrl;
    }

    public void setCourseRootUrl(String CourseRootUrl) {
        this.CourseRootUrl = CourseRootUrl;
    }

    public String getStreamMediaRootUrl() {
        return StreamMediaRootUrl;
    }

    public void setStreamMediaRootUrl(String StreamMediaRootUrl) {
        this.StreamMediaRootUrl = StreamMediaRootUrl;
    }

    public String getStreamMediaSrcUrl() {
        return StreamMediaSrcUrl;
    }

    public void setStreamMediaSrcUrl(String StreamMediaSrcUrl) {
        this.StreamMediaSrcUrl = StreamMediaSrcUrl;
    }

    public String getStreamMediaPlayUrl() {
        return StreamMediaPlayUrl;
    }

    public void setStreamMediaPlayUrl(String StreamMediaPlayUrl) {
        this.StreamMediaPlayUrl = StreamMediaPlayUrl;
    }

    public String getFileServicesUrl() {
        return FileServicesUrl;
    }

    public void setFileServicesUrl(String FileServicesUrl) {
        this.FileServicesUrl = FileServicesUrl;
    }

    public String getStudentAnswerUrl() {
        return StudentAnswerUrl;
    }

    /**
     * As with every setter here, passing null clears the value, and the getter then returns null.
     */
    public void setStudentAnswerUrl(String StudentAnswerUrl) {
        this.StudentAnswerUrl = StudentAnswerUrl;
    }

    public String getQuestionFileUrl() {
        return QuestionFileUrl;
    }

    public void setQuestionFileUrl(String QuestionFileUrl) {
        this.QuestionFileUrl = QuestionFileUrl;
    }

    public String getBaiduPlayUrl() {
        return BaiduPlayUrl;
    }

    public void setBaiduPlayUrl(String BaiduPlayUrl) {
        this.BaiduPlayUrl = BaiduPlayUrl;
    }

    public String getTopUpLoginUrl() {
        return TopUpLoginUrl;
    }

    public void setTopUpLoginUrl(String TopUpLoginUrl) {
        this.TopUpLoginUrl = TopUpLoginUrl;
    }

    public String getSchoolImageUrl() {
        return SchoolImageUrl;
    }

    public void setSchoolImageUrl(String SchoolImageUrl) {
        this.SchoolImageUrl = SchoolImageUrl;
    }

    public String getSubjectiveFileUrl() {
        return SubjectiveFileUrl;
    }

    public void setSubjectiveFileUrl(String SubjectiveFileUrl) {
        this.SubjectiveFileUrl = SubjectiveFileUrl;
    }

    /**
     * Each getter and setter pair works alone; setting one URL never changes another field.
     */
    public String getNotationFileUrl() {
        return NotationFileUrl;
    }

    public void setNotationFileUrl(String NotationFileUrl) {
        this.NotationFileUrl = NotationFileUrl;
    }

    public String getCourseExtendFileUrl() {
        return CourseExtendFileUrl;
    }

    public void setCourseExtendFileUrl(String CourseExtendFileUrl) {
        this.CourseExtendFileUrl = CourseExtendFileUrl;
    }

    public String getOpenClassUrl() {
        return OpenClassUrl;
    }

    public void setOpenClassUrl(String OpenClassUrl) {
        this.OpenClassUrl = OpenClassUrl;
    }

    public String getAccountAuthenUrl() {
        return AccountAuthenUrl;
    }

    public void setAccountAuthenUrl(String AccountAuthenUrl) {
        this.AccountAuthenUrl = AccountAuthenUrl;
    }

    public String getAppShareUrl() {
        return AppShareUrl;
    }

    public void setAppShareUrl(String AppShareUrl) {
        this.AppShareUrl = AppShareUrl;
    }

    public String getLearnPlanFileUrl() {
        return LearnPlanFileUrl;
    }

    public void setLearnPlanFileUrl(String LearnPlanFileUrl) {
        this.LearnPlanFileUrl = LearnPlanFileUrl;
    }

    public String getTeachDesignFileUrl() {
        return TeachDesignFileUrl;
    }

    public void setTeachDesignFileUrl(String TeachDesignFileUrl) {
        this.TeachDesignFileUrl = TeachDesignFileUrl;
    }

    public String getActivityFileUrl() {
        return ActivityFileUrl;
    }

    public void setActivityFileUrl(String ActivityFileUrl) {
        this.ActivityFileUrl = ActivityFileUrl;
    }

    public String getAuthFileUrl() {
        return AuthFileUrl;
    }

    public void setAuthFileUrl(String AuthFileUrl) {
        this.AuthFileUrl = AuthFileUrl;
    }

    public String getLearningStatisticsUrl() {
        return LearningStatisticsUrl;
    }

    /**
     * This is the last accessor pair. The class has no equals or hashCode, so two instances
     * holding the same URLs compare unequal under equals.
     */
    public void setLearningStatisticsUrl(String LearningStatisticsUrl) {
        this.LearningStatisticsUrl = LearningStatisticsUrl;
    }
}
