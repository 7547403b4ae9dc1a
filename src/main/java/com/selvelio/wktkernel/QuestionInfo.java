/*
 * Wraps one native question record, created by Attach and released by Detach in finalize, and
 * keeps Java copies of its fields. Each public Set method stores its arguments in those copies
 * first and then pushes them to the native record. The private FromRef methods run the other way
 * and overwrite the copies with values from the native side. Getters only read the copies, so they
 * show the latest value from either direction.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;

public class QuestionInfo {
	
	public static final int kExplainTypeNone = 0;
	public static final int kExplainTypeText = 1;
	public static final int kExplainTypeImage = 2;
	public static final int kExplainTypeWhiteboard = 3;

	/**
	 * Every instance creates its own native record; no constructor here adopts an existing ref.
	 */
	public QuestionInfo() {
		ref = Attach();
	}

	/**
	 * A value of 0 means no native record, and finalize skips Detach in that case.
	 */
	private int ref = 0;

	public int getRef() {
		return ref;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			Detach(ref);
		}
	}

	public native int Attach();

	public native void Detach(int ref);

	private String guid;

	public String getGuid() {
		return guid;
	}

	/**
	 * Receives the same ref that the constructor got from Attach.
	 */
	public native void SetInfoRef(int ref, int type);

	private int type;

	/**
	 * The type is cached before it is pushed, so getType returns it even though nothing here reads
	 * it back. guid and createTime are assigned only in SetInfoFromRef, so getGuid and
	 * getCreateTime return null until that runs.
	 */
	public void setType(int type) {
		this.type = type;
		SetInfoRef(ref, type);
	}

	public int getType() {
		return type;
	}

	private String createTime;

	public String getCreateTime() {
		return createTime;
	}

	private int titleType;

	public int getTitleType() {
		return titleType;
	}

	/**
	 * The WktImage wrapper is held in this field so it stays reachable for as long as this object;
	 * only its ref is sent to native code.
	 */
	private WktImage titleImage;

	/**
	 * Returns null when no bitmap was ever given to SetTitle.
	 */
	public Bitmap getTitleImage() {
		if (titleImage != null) {
			return titleImage.getBitmap();
		}
		return null;
	}

	private String titleImageFileName;

	public String getTitleImageFileName() {
		return titleImageFileName;
	}

	private String titleContent;

	public String getTitleContent() {
		return titleContent;
	}

	public native void SetTitleImageRef(int ref, int titleType,
			int imageRef);

	public native void SetTitleContentRef(int ref, int titleType,
			String titleContent);

	/**
	 * A null bitmap skips the image push and leaves any earlier titleImage in place. The text push
	 * runs whether or not there is a bitmap, and it runs after the image push.
	 */
	public void SetTitle(int titleType, String titleContent, Bitmap bitmap) {
		this.titleType = titleType;
		this.titleContent = titleContent;
		if (bitmap != null) {
			titleImage = new WktImage();
			titleImage.SetBitmap(bitmap);
			SetTitleImageRef(ref, titleType, titleImage.getRef());
		}
		SetTitleContentRef(ref, titleType, this.titleContent);
	}

	private int optionType;

	public int getOptionType() {
		return optionType;
	}

	private int optionCount;

	public int getOptionCount() {
		return optionCount;
	}

	private String optionContent;

	public String getOptionContent() {
		return optionContent;
	}

	public native void SetOptionRef(int ref, int optionType, int optionCount,
			String optionContent);

	public void SetOption(int optionType, int optionCount, String optionContent) {
		this.optionType = optionType;
		this.optionCount = optionCount;
		this.optionContent = optionContent;
		SetOptionRef(ref, optionType, optionCount, optionContent);
	}

	/**
	 * Only SetAnswerFromRef assigns this field, from its count argument; SetAnswer does not store
	 * its selectCount here.
	 */
	private int answer;

	public int getAnswer() {
		return answer;
	}

	private int answerType;

	public int getAnswerType() {
		return answerType;
	}

	private WktImage answerImage;

	private String answerImageFileName;

	public String getAnswerImageFileName() {
		return answerImageFileName;
	}

	private String answerContent;

	public String getAnswerContent() {
		return answerContent;
	}

	public native void SetAnswerImageRef(int ref, int answerType, int imageRef);

	public native void SetAnswerContentRef(int ref, int answerType,
			int selectCount, String selectOptions);

	/**
	 * selectOptions is cached as answerContent, and selectCount goes only to native code. As in
	 * SetTitle, a null bitmap keeps the previous answerImage, and the content push always runs
	 * last.
	 */
	public void SetAnswer(int answerType, int selectCount,
			String selectOptions, Bitmap bitmap) {
		this.answerType = answerType;
		this.answerContent = selectOptions;
		if (bitmap != null) {
			answerImage = new WktImage();
			answerImage.SetBitmap(bitmap);
			SetAnswerImageRef(ref, answerType, answerImage.getRef());
		}
		SetAnswerContentRef(ref, answerType, selectCount, this.answerContent);
	}

	private int explainType;

	public int getExplainType() {
		return explainType;
	}

	private WktImage explainImage;

	private String explainImageFileName;

	public String getExplainImageFileName() {
		return explainImageFileName;
	}

	private String explainContent;

	public String getExplainContent() {
		return explainContent;
	}

	public native void SetExplainImageRef(int ref, int explainType,
			int imageRef);

	public native void SetExplainContentRef(int ref, int explainType,
			String explainContent);

	/**
	 * Follows the same order as SetTitle: cache, then an optional image push with a fresh
	 * WktImage, then the content push.
	 */
	public void SetExplain(int explainType, String explainContent, Bitmap bitmap) {
		this.explainType = explainType;
		this.explainContent = explainContent;
		if (bitmap != null) {
			explainImage = new WktImage();
			explainImage.SetBitmap(bitmap);
			SetExplainImageRef(ref, explainType, explainImage.getRef());
		}
		SetExplainContentRef(ref, explainType, this.explainContent);
	}

	// Called from native code to update the cached fields.

	private void SetInfoFromRef(String _guid, int _type, String _createTime) {
		// This is the only place guid and createTime are set.
		guid = _guid;
		type = _type;
		createTime = _createTime;
	}

	private void SetTitleImageFileNameFromRef(String _fileName) {
		titleImageFileName = _fileName;
	}

	private void SetTitleFromRef(int _type, String _content) {
		titleType = _type;
		titleContent = _content;
	}

	private void SetOptionFromRef(int _type, int _count, String _content) {
		optionType = _type;
		optionCount = _count;
		optionContent = _content;
	}

	private void SetAnswerImageFileNameFromRef(String _fileName) {
		answerImageFileName = _fileName;
	}

	private void SetAnswerFromRef(int _type, int _count, String _content) {
		answerType = _type;
		answerContent = _content;
		// The count from the native side ends up in answer, which getAnswer returns.
		answer = _count;
	}

}
