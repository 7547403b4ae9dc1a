/*
 * Wraps a native question object through a QuestionBridger created for each instance. It exposes
 * the guid, name, category and metadata version, title, answer and explanation whiteboard zips
 * with their image paths, sub-question data and render JSON. The constructor can add a native
 * reference, and finalize detaches any non-zero reference. A wrapper built with addRef false
 * therefore takes over the reference it was given. Setters that report status return true only
 * when the native call returns 0.
 */
package com.selvelio.wktkernel;

public class Question {

	private QuestionBridger bridger;
	private int ref;
	public int getRef(){
		return ref;
	}
	
	/**
	 * These are instance constants, not static ones, used as render_type values for getRenderJson.
	 */
	public final int kRenderTypePad = 1;
	public final int kRenderTypePhone = 2;
	
	
	public Question(int ref, boolean addRef){
		bridger = new QuestionBridger();
		this.ref = ref;
		// With addRef true, both the caller and this wrapper hold a reference, and the detach in
		// finalize balances the one added here.
		if(addRef){
			bridger.AddRef(ref);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(ref != 0){
			bridger.Detach(ref);
		}
	}
	
	
	public String getGuid(){
		return bridger.guid(ref);
	}
	
	public void setInfo(QuestionInfo info){
		bridger.setInfo(ref, info.getRef());
	}
	
	public boolean Save2(){
		return bridger.Save(ref) == 0;
	}

	public String getZipFile(){
		return bridger.zip_file(ref);
	}
	
	
	public boolean setTitleWhiteboardZipFile(String zip_file){
		return bridger.set_title_whiteboard_zip_file(ref, zip_file) == 0;
	}
	
	public String getTitleWhiteboardImageFile(){
		return bridger.title_whiteboard_image_file(ref);
	}
	
	public boolean setAnswerWhiteboardZipFile(String zip_file){
		return bridger.set_answer_whiteboard_zip_file(ref, zip_file) == 0;
	}
	
	public String getAnswerWhiteboardImageFile(){
		return bridger.answer_whiteboard_image_file(ref);
	}
	
	public boolean setExplainWhiteboardZipFile(String zip_file){
		return bridger.set_explain_whiteboard_zip_file(ref, zip_file) == 0;
	}
	
	public String getExplainWhiteboardImageFile(){
		return bridger.explain_whiteboard_image_file(ref);
	}
	
	public void setName(String name){
		bridger.set_name(ref, name);
	}
	
	public String getName(){
		return bridger.name(ref);
	}

	public void setCategory(WktCourseCategory category){
		bridger.set_category(ref, category.getRef());
	}
	
	public WktCourseCategory getCategory(){
		// The bridger returns an Object that is cast here, so a result of any other type throws
		// ClassCastException.
		return (WktCourseCategory)bridger.category(ref);
	}
	
	public void setMetadataVersion(int metadata_version_to) {
		bridger.set_metadata_version(ref, metadata_version_to);
	}
	
	public int getMetadataVersion(){
		return bridger.metadata_version(ref);
	}
	
	public String getRenderJson(int render_type){
		return bridger.GetRenderJson(ref, render_type);
	}
	
	public int GetSubQuestionCount(){
		return bridger.GetSubQuestionCount(ref);
	}
	
	public SubQuestionInfo GetSubQuestionInfo(int index){
		// This cast is checked the same way, and the index range is left to the native side.
		return (SubQuestionInfo)bridger.GetSubQuestionInfo(ref, index);
	}
	
	public Object GetSubQuestionInfoByNo(int question_no){
		return (SubQuestionInfo)bridger.GetSubQuestionInfoByNo(ref, question_no);
	}

	public int GetQuestionType(){
		return bridger.GetQuestionType(ref);
	}
	
	public String getCreateTime(){
		return bridger.create_time(ref);
	}
}
