/*
 * Declares the native entry points for the question manager and turns its change notifications
 * into Handler messages. The private On methods post a message, and handleMessage forwards it to
 * the listener on the Handler's Looper thread. Message codes 1, 2 and 3 are assigned in the
 * constructor and repeated as literals in the switch.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class QuestionManagerBridger {

	public QuestionManagerBridger() {
		kMessageQuestionAppended = 1;
		kMessageQuestionRemoved = 2;
		kMessageAllQuestionRemoved = 3;
		// The no-argument Handler binds to the constructing thread's Looper and throws if that
		// thread has none.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Messages that arrive while no listener is set are dropped, not queued.
				if (listener == null) {
					return;
				}
				switch (msg.what) {
				// The literals are needed because the message constants are blank finals set in
				// the constructor, so they are not constant expressions a case label could use.
				case 1: // kMessageQuestionAppended
					listener.OnQuestionAppended((Question) msg.obj);
					break;
				case 2: // kMessageQuestionRemoved
					listener.OnQuestionRemoved((Question) msg.obj);
					break;
				case 3: // kMessageAllQuestionRemoved
					listener.OnAllQuestionRemoved();
					break;
				}
			}
		};
	}

	public native int Attach();

	public native void Detach(int ref);

	public native int Init(int ref, String personName, int role);

	public native int Find(int ref, String guid);

	public native int Clean(int ref);

	public native int RemoveAll(int ref);

	public native int count(int ref);

	public native int question(int ref, int index);

	public native int CreateQuestion(int ref, String personName);

	public native int Append(int ref, int questionRef);

	public native int Remove(int ref, int questionRef);

	public native int Search(int ref, int result, String key);

	public native int set_associate_question_manager(int ref, int sharedWkt);

	public native int MoveQuestionFromAssociateQuestionManager(int ref,
			String guid);

	/**
	 * Written by setListener and read in handleMessage, with no synchronization between them.
	 */
	QuestionManager.QuestionManagerListener listener = null;

	public void setListener(QuestionManager.QuestionManagerListener l) {
		listener = l;
	}

	/**
	 * Wraps the ref in a new Question when the message is posted, so the listener gets that object
	 * later on the Handler thread.
	 */
	private void OnQuestionAppended(int ref) {
		Message message = new Message();
		message.what = kMessageQuestionAppended;
		message.obj = new Question(ref, true);
		handler.sendMessage(message);
	}

	private void OnQuestionRemoved(int ref) {
		Message message = new Message();
		message.what = kMessageQuestionRemoved;
		message.obj = new Question(ref, true);
		handler.sendMessage(message);
	}

	/**
	 * No obj is attached, so handleMessage does not read msg.obj for this code.
	 */
	private void OnAllQuestionRemoved() {
		Message message = new Message();
		message.what = kMessageAllQuestionRemoved;
		handler.sendMessage(message);
	}

	final int kMessageQuestionAppended;
	final int kMessageQuestionRemoved;
	final int kMessageAllQuestionRemoved;

	Handler handler;
}
