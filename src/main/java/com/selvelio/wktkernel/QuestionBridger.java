package com.selvelio.wktkernel;

public class QuestionBridger {
	public native int AddRef(int ref);
	public native void Detach(int ref);

	public native String guid(int ref);
	public native void setInfo(int ref, int infoRef);
	public native int Save(int ref);
	public native String zip_file(int ref);
	public native String create_time(int ref);

	public native int set_title_whiteboard_zip_file(int ref, String zip_file);
	public native String title_whiteboard_image_file(int ref);
	public native int set_answer_whiteboard_zip_file(int ref, String zip_file);
	public native String answer_whiteboard_image_file(int ref);
	public native int set_explain_whiteboard_zip_file(int ref, String zip_file);
	public native String explain_whiteboard_image_file(int ref);

	public native void set_name(int ref, String name);
	public native String name(int ref);

	/**
	 * Returns a WktCourseCategory built by native code, or null.
	 */
	public native Object category(int ref);
	public native void set_category(int ref, int categoryRef);
	public native int metadata_version(int ref);
	public native void set_metadata_version(int ref, int metadata_version_to);

	/**
	 * render_type is Question.kRenderTypePad or kRenderTypePhone.
	 */
	public native String GetRenderJson(int ref, int render_type);
	public native int GetQuestionType(int ref);
	public native int GetSubQuestionCount(int ref);

	/**
	 * Both return a SubQuestionInfo built by native code, or null when there is no such
	 * sub-question.
	 */
	public native Object GetSubQuestionInfo(int ref, int index);
	public native Object GetSubQuestionInfoByNo(int ref, int question_no);
}
