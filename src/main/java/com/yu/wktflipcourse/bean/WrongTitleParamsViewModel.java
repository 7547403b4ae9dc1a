/*
 * Collects the query options for fetching a student's wrong questions in one subject: sort column
 * and direction, page index and size, and a keyword. The seven public fields are set together by
 * the constructor, the accessors pass values through unchanged, and toString() lists all of them.
 */
package com.yu.wktflipcourse.bean;

public class WrongTitleParamsViewModel {
	public int StudentId;
	public int SubjectId;
	public String OrderBy;
	public boolean OrderAsc;
	/**
	 * PageIndex and PageSize are stored without range checks, so zero or negative values reach
	 * whatever reads them.
	 */
	public int PageIndex;
	public int PageSize;
	public String KeyWord;
	
	public int getStudentId() {
		return StudentId;
	}

	public void setStudentId(int studentId) {
		StudentId = studentId;
	}

	public int getSubjectId() {
		return SubjectId;
	}

	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}

	public boolean isOrderAsc() {
		return OrderAsc;
	}

	public void setOrderAsc(boolean orderAsc) {
		OrderAsc = orderAsc;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

	public WrongTitleParamsViewModel(int studentId, int subjectId,
			String orderBy, boolean orderAsc, int pageIndex, int pageSize,
			String keyWord) {
		super();
		StudentId = studentId;
		SubjectId = subjectId;
		OrderBy = orderBy;
		OrderAsc = orderAsc;
		PageIndex = pageIndex;
		PageSize = pageSize;
		KeyWord = keyWord;
	}

	/**
	 * OrderAsc prints as true or false, and a null KeyWord or OrderBy prints as null.
	 */
	@Override
	public String toString() {
		return "WrongTitleParamsViewModel [StudentId=" + StudentId
				+ ", SubjectId=" + SubjectId + ", OrderBy=" + OrderBy
				+ ", OrderAsc=" + OrderAsc + ", PageIndex=" + PageIndex
				+ ", PageSize=" + PageSize + ", KeyWord=" + KeyWord + "]";
	}
	
	
}
