/*
 * Java handle over a native question list, reached through a QuestionsBridger. Boolean methods
 * return true only for native status 0. Question refs of 0 turn into null. No constructor here
 * attaches a new list; each wrapper adopts a given ref.
 */
package com.selvelio.wktkernel;

public class Questions {

	private QuestionsBridger bridger = new QuestionsBridger();

	private int ref = 0;

	/**
	 * Adopts the ref with no AddRef, and finalize Detaches it when it is nonzero.
	 */
	public Questions(int ref) {
		this.ref = ref;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}

	public int getVersion() {
		return bridger.version(ref);
	}

	public int getCount() {
		return bridger.count(ref);
	}

	public Question getQuestion(int index) {
		int questionRef = bridger.question(ref, index);
		Question question = null;
		if (questionRef != 0) {
			question = new Question(questionRef, true);
		}
		return question;
	}

	/**
	 * Wraps a new question with the flag false, while Find and getQuestion pass true.
	 */
	public Question CreateQuestion() {
		int ret = bridger.CreateQuestion(ref);
		Question q = null;
		if (ret != 0) {
			q = new Question(ret, false);
		}
		return q;
	}

	public boolean Append(Question question) {
		if (question == null) {
			return false;
		}
		return bridger.Append(ref, question.getRef()) == 0;
	}

	public boolean Remove(Question question) {
		if (question == null) {
			return false;
		}
		return bridger.Remove(ref, question.getRef()) == 0;
	}

	public boolean RemoveAt(int index) {
		return bridger.RemoveAt(ref, index) == 0;
	}

	public boolean AppendByGuid(String guid) {
		return bridger.AppendByGuid(ref, guid) == 0;
	}

	public Question Find(String guid) {
		int ret = bridger.Find(ref, guid);
		Question q = null;
		if (ret != 0) {
			q = new Question(ret, true);
		}
		return q;
	}

	public boolean RemoveAll() {
		return bridger.RemoveAll(ref) == 0;
	}

	public boolean MoveByIndex(int from, int to) {
		return bridger.MoveByIndex(ref, from, to) == 0;
	}

	/**
	 * A null info throws NullPointerException on getRef.
	 */
	public boolean AppendFromCloud(QuestionBaseInfo info) {
		return bridger.AppendFromCloud(ref, info.getRef()) == 0;
	}

	/**
	 * Unlike the other lookups, this wraps the result even when the native side returns 0.
	 */
	public QuestionBaseInfo getQuestionBaseInfo(int index) {
		int ret = bridger.question_base_info(ref,index);
		QuestionBaseInfo qbi = new QuestionBaseInfo(ret);
		return qbi;
	}

}
