/*
 * Declares native calls for a question download task. Init binds it to the question manager that
 * receives the download, and the other calls describe the question.
 */
package com.selvelio.wktkernel;

public class QuestionDownloadTaskBridger {
	/**
	 * The downloaded question goes into questionManagerRef. Returns 0 on success.
	 */
	public native int Init(int ref, int questionManagerRef);
	public native void SetQuestion(int ref, String guid, int log_id, String cache_file_pathname);
	public native int question_manager(int ref);
	public native void set_name(int ref, String name);
	public native void set_category(int ref, int categoryRef);
	public native void set_metadata_version(int ref, int metadata_version_to);
}
