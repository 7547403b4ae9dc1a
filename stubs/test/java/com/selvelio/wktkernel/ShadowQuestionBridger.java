// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// QuestionBridger, read from a downloaded question package (WktEngine.QuestionItem).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = QuestionBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowQuestionBridger {
	@Implementation
	protected String guid(int ref) {
		WktEngine.QuestionItem q = WktEngine.get(ref, WktEngine.QuestionItem.class);
		return q == null ? null : q.Guid;
	}

	@Implementation
	protected String name(int ref) {
		WktEngine.QuestionItem q = WktEngine.get(ref, WktEngine.QuestionItem.class);
		return q == null ? null : q.Name;
	}

	@Implementation
	protected int GetQuestionType(int ref) {
		WktEngine.QuestionItem q = WktEngine.get(ref, WktEngine.QuestionItem.class);
		return q == null ? 0 : q.QuestionType;
	}

	/** The package itself, for pad (1) and phone (2) alike. */
	@Implementation
	protected String GetRenderJson(int ref, int renderType) {
		WktEngine.QuestionItem q = WktEngine.get(ref, WktEngine.QuestionItem.class);
		return q == null ? null : q.json;
	}

	@Implementation
	protected int GetSubQuestionCount(int ref) {
		WktEngine.QuestionItem q = WktEngine.get(ref, WktEngine.QuestionItem.class);
		return q == null ? 0 : q.SubQuestions.size();
	}

	@Implementation
	protected Object GetSubQuestionInfo(int ref, int index) {
		return AnswerPackages.subQuestion(ref, index);
	}
}
