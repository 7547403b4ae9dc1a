/*
 * Java handle over a native question manager, with all calls routed through a per-instance
 * QuestionManagerBridger. Boolean methods return true only when the native status is 0. Lookups
 * that return a question ref of 0 give null instead of a Question. Listener events come back
 * through the bridger's Handler.
 */
package com.selvelio.wktkernel;

public class QuestionManager {

	/**
	 * The bridger is built as a field initializer, so its Handler binds to the Looper of the
	 * thread that constructs this manager, and listener callbacks run on that thread.
	 */
	private QuestionManagerBridger bridger = new QuestionManagerBridger();

	private int ref = 0;

	public int getRef() {
		return ref;
	}

	public QuestionManager() {
		ref = bridger.Attach();
	}

	/**
	 * Adopts an existing ref without calling Attach, yet finalize still Detaches it, so the
	 * adopted ref is detached when this wrapper is collected.
	 */
	public QuestionManager(int ref) {
		this.ref = ref;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}

	public boolean Init(String personName, int role) {
		return bridger.Init(ref, personName, role) == 0;
	}

	/**
	 * Found questions are wrapped with the flag true, the same as in getQuestion. CreateQuestion
	 * uses false.
	 */
	public Question Find(String guid) {
		int questionRef = bridger.Find(ref, guid);
		Question question = null;
		if (questionRef != 0) {
			question = new Question(questionRef, true);
		}
		return question;
	}

	public boolean RemoveAll() {
		return bridger.RemoveAll(ref) == 0;
	}

	public boolean Clean() {
		return bridger.Clean(ref) == 0;
	}

	public int count() {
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

	public Question CreateQuestion(String personName) {
		int questionRef = bridger.CreateQuestion(ref, personName);
		Question question = null;
		if (questionRef != 0) {
			question = new Question(questionRef, false);
		}
		return question;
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

	/**
	 * Matches are put into the native manager behind result. A null result or key returns false
	 * without calling native code.
	 */
	public boolean Search(QuestionManager result, String key) {
		if (result == null || key == null) {
			return false;
		}
		return bridger.Search(ref, result.getRef(), key) == 0;
	}

	public static interface QuestionManagerListener {
		void OnQuestionAppended(Question question);

		void OnQuestionRemoved(Question question);

		void OnAllQuestionRemoved();
	}

	public void setListener(QuestionManagerListener l) {
		bridger.setListener(l);
	}

	/**
	 * A null sharedWkt throws NullPointerException on getRef.
	 */
	public boolean set_associate_question_manager(QuestionManager sharedWkt) {
		return bridger.set_associate_question_manager(ref, sharedWkt.getRef()) == 0;
	}

	public boolean MoveQuestionFromAssociateQuestionManager(String guid) {
		return bridger.MoveQuestionFromAssociateQuestionManager(ref, guid) == 0;
	}

}
