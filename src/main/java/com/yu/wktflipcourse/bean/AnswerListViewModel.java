/*
 * Describes one record in a homework answer list, holding both objective and subjective questions
 * in a single flat type. QuestionType tells them apart: per the field notes, 2 marks an objective
 * question and 4 a subjective one. The objective fields (RightAnswer, Answer, AnswerId and the
 * listening strings) sit beside the subjective ones (Guid, SubjectiveGuid, SubjectiveVersion and
 * the big and small question numbers). Nothing in the class enforces which group is filled for
 * which type, so read QuestionType before trusting either group.
 */
package com.yu.wktflipcourse.bean;

/**
 *  作业答案ViewModel
 */
public class AnswerListViewModel {
    /**
     * Held as a short, so values must fit in -32768 to 32767; the constructor also takes shorts,
     * so an int argument needs an explicit cast.
     */
    public short RightAnswer; //正确答案(客观题)
    public short Answer; //正确答案（教师回评）
    public String AnswerPic; //答案截图
    public int QuestionType; //2:客观题 4:主观题
    public String Guid; //主观题ID
    public int Id; //老师作业关系ID
    public int AnswerId; //客观题ID
    /**
     * The time is kept as text rather than a date type, so ordering or comparing records needs
     * parsing first.
     */
    public String CreateTime; //创建时间
    public boolean IsMark; //标记状态
    public String SubjectiveGuid; //主观题guid
    public int SubjectiveVersion; //主观题version
    public String RightListenListStr; //正确答案(听力客观题)
    public String ListenListStr; //答案截图（听力客观题）
    public int BigQuestionNo; //主观题大题序号
    public int SmallQuestionNo; //主观题小题序号
    public short getRightAnswer() {
        return RightAnswer;
    }
    public void setRightAnswer(short rightAnswer) {
        RightAnswer = rightAnswer;
    }
    public short getAnswer() {
        return Answer;
    }
    public void setAnswer(short answer) {
        Answer = answer;
    }
    public String getAnswerPic() {
        return AnswerPic;
    }
    public void setAnswerPic(String answerPic) {
        AnswerPic = answerPic;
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
    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    public int getAnswerId() {
        return AnswerId;
    }
    public void setAnswerId(int answerId) {
        AnswerId = answerId;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
    /**
     * The getter is named isIsMark because the field is already called IsMark and boolean getters
     * take an is prefix.
     */
    public boolean isIsMark() {
        return IsMark;
    }
    public void setIsMark(boolean isMark) {
        IsMark = isMark;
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
    public String getRightListenListStr() {
        return RightListenListStr;
    }
    public void setRightListenListStr(String rightListenListStr) {
        RightListenListStr = rightListenListStr;
    }
    public String getListenListStr() {
        return ListenListStr;
    }
    public void setListenListStr(String listenListStr) {
        ListenListStr = listenListStr;
    }
    public int getBigQuestionNo() {
        return BigQuestionNo;
    }
    public void setBigQuestionNo(int bigQuestionNo) {
        BigQuestionNo = bigQuestionNo;
    }
    public int getSmallQuestionNo() {
        return SmallQuestionNo;
    }
    public void setSmallQuestionNo(int smallQuestionNo) {
        SmallQuestionNo = smallQuestionNo;
    }
    /**
     * Takes fifteen positional parameters, many of them adjacent ints or strings of the same type,
     * so an argument in the wrong slot compiles and lands in another field; for example, swapping
     * bigQuestionNo and smallQuestionNo turns question 3.2 into 2.3.
     */
    public AnswerListViewModel(short rightAnswer, short answer,
            String answerPic, int questionType, String guid, int id,
            int answerId, String createTime, boolean isMark,
            String subjectiveGuid, int subjectiveVersion,
            String rightListenListStr, String listenListStr, int bigQuestionNo,
            int smallQuestionNo) {
        super();
        RightAnswer = rightAnswer;
        Answer = answer;
        AnswerPic = answerPic;
        QuestionType = questionType;
        Guid = guid;
        Id = id;
        AnswerId = answerId;
        CreateTime = createTime;
        IsMark = isMark;
        SubjectiveGuid = subjectiveGuid;
        SubjectiveVersion = subjectiveVersion;
        RightListenListStr = rightListenListStr;
        ListenListStr = listenListStr;
        BigQuestionNo = bigQuestionNo;
        SmallQuestionNo = smallQuestionNo;
    }
    
    
}
