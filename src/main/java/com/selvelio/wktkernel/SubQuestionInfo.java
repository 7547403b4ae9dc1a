package com.selvelio.wktkernel;

/**
 * One sub-question of a composite question. Native code builds it and fills it through
 * SetSubQuestionInfoNoRef; it holds no native reference of its own.
 */
public class SubQuestionInfo {
	private int no;
	private String guid;
	private int questionType;

	public SubQuestionInfo() {

	}

	public int getNo() {
		return no;
	}

	public String getGuid() {
		return guid;
	}

	public int getQuestionType() {
		return questionType;
	}

	private void SetSubQuestionInfoNoRef(int no, String guid, int questionType) {
		this.no = no;
		this.guid = guid;
		this.questionType = questionType;
	}
}
