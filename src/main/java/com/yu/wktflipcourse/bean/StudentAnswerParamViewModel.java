/*
 * Carries one student's answer to one question as a plain holder: seven public fields set by the
 * single constructor and read or replaced through matching getters and setters, or directly since
 * the fields are public. There is no no-argument constructor, so every instance starts with all
 * seven values given in one call.
 */
package com.yu.wktflipcourse.bean;

public class StudentAnswerParamViewModel {
        public int QuestionId;
        public int Answer;
        public String AnswerPic;
        public String SubjectiveGuid;
        public int SubjectiveVersion;
        public String QuestionGuid;
        public String ListenListStr;
        

        public int getQuestionId() {
			return QuestionId;
		}

		public void setQuestionId(int questionId) {
			QuestionId = questionId;
		}

		public int getAnswer() {
			return Answer;
		}

		public void setAnswer(int answer) {
			Answer = answer;
		}

		public String getAnswerPic() {
			return AnswerPic;
		}

		public void setAnswerPic(String answerPic) {
			AnswerPic = answerPic;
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

		public String getQuestionGuid() {
			return QuestionGuid;
		}

		public void setQuestionGuid(String questionGuid) {
			QuestionGuid = questionGuid;
		}

		public String getListenListStr() {
			return ListenListStr;
		}

		public void setListenListStr(String listenListStr) {
			ListenListStr = listenListStr;
		}

		/**
		 * Values are stored as given with no checks, so null Strings or zero ints pass through
		 * unchanged; with three int and four String parameters, a misordered call still compiles.
		 */
		public StudentAnswerParamViewModel(int questionId, int answer, String answerPic, String subjectiveGuid,
				int subjectiveVersion, String questionGuid, String listenListStr) {
			super();
			QuestionId = questionId;
			Answer = answer;
			AnswerPic = answerPic;
			SubjectiveGuid = subjectiveGuid;
			SubjectiveVersion = subjectiveVersion;
			QuestionGuid = questionGuid;
			ListenListStr = listenListStr;
		}
}
