// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// WktQuestionSubActivity (WktEngine.SubActivityItem).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = WktQuestionSubActivity.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowWktQuestionSubActivity {
	private static WktEngine.SubActivityItem sub(int ref) {
		return WktEngine.get(ref, WktEngine.SubActivityItem.class);
	}

	@Implementation
	protected int question_type(int ref) {
		WktEngine.SubActivityItem s = sub(ref);
		return s == null ? 0 : s.QuestionType;
	}

	@Implementation
	protected String question_guid(int ref) {
		WktEngine.SubActivityItem s = sub(ref);
		return s == null ? null : s.QuestionGuid;
	}

	/** The answers shown to that student: his own, if he answered. */
	@Implementation
	protected int commented_student_count(int ref, int studentId) {
		WktEngine.SubActivityItem s = sub(ref);
		if (s == null) {
			return 0;
		}
		s.viewer = studentId;
		return s.answerOf(studentId) == null ? 0 : 1;
	}

	/** The i-th of the answers counted by the last commented_student_count. */
	@Implementation
	protected int commented_student(int ref, int i) {
		WktEngine.SubActivityItem s = sub(ref);
		return s == null || i != 0 || s.answerOf(s.viewer) == null ? 0 : s.viewer;
	}

	@Implementation
	protected String answer_guid(int ref, int studentId) {
		WktEngine.SubActivityItem s = sub(ref);
		WktEngine.StudentAnswer answer = s == null ? null : s.answerOf(studentId);
		return answer == null ? "" : answer.Guid;
	}

	@Implementation
	protected int answered_student_count(int ref) {
		WktEngine.SubActivityItem s = sub(ref);
		return s == null ? 0 : s.Answers.size();
	}

	@Implementation
	protected int sub_question_by_no(int ref, int no) {
		WktEngine.SubActivityItem s = sub(ref);
		return s == null || no != 1 ? 0 : s.subQuestion;
	}
}
