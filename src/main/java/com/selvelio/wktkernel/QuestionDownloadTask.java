/*
 * Extends DownloadTask to fetch a question, forwarding each call with the inherited ref to a
 * QuestionDownloadTaskBridger created for each task. Init ties the task to a QuestionManager and
 * is true only for a native status of 0. SetQuestion names the guid, log id and cache file.
 */
package com.selvelio.wktkernel;

public class QuestionDownloadTask extends DownloadTask {

	private QuestionDownloadTaskBridger bridger;
	
	public QuestionDownloadTask(int ref){
		bridger = new QuestionDownloadTaskBridger();
		this.ref = ref;
	}
	
	public boolean Init(QuestionManager questionManager){
		return bridger.Init(ref, questionManager.getRef()) == 0;
	}
	
	public void SetQuestion(String guid, int log_id, String cache_file_pathname){
		bridger.SetQuestion(ref, guid, log_id, cache_file_pathname);
	}
	
	public QuestionManager getQuestionManager(){
		int question_manager_ref = bridger.question_manager(ref);
		// Builds a new QuestionManager wrapper on every call, or returns null when the native
		// reference is 0.
		return question_manager_ref == 0 ? null : new QuestionManager(question_manager_ref);
	}
	
	public void setName(String name){
		bridger.set_name(ref, name);
	}
	
	public void setCategory(WktCourseCategory category){
		bridger.set_category(ref, category.getRef());
	}

	public void setMetadataVersion(int metadata_version_to) {
		bridger.set_metadata_version(ref, metadata_version_to);
	}
}
