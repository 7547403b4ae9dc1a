// Stands for the native engine libwktkernel (see WktEngine): shadow of the natives of
// InClassStudentBridger, a session of the classroom connection (Classroom).
package com.selvelio.wktkernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

@Implements(value = InClassStudentBridger.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowInClassStudentBridger {
	@RealObject
	private InClassStudentBridger real;

	@Implementation
	protected int Attach() {
		return Classroom.attach(real);
	}

	@Implementation
	protected int Release(int ref) {
		return WktEngine.release(ref);
	}

	/** url: the session's store path; isid: the student's id. */
	@Implementation
	protected int Init(int ref, String url, int isid) {
		return Classroom.init(ref, url, isid);
	}

	@Implementation
	protected void set_question_manager(int ref, int questionManagerRef) {
		Classroom.Session session = WktEngine.get(ref, Classroom.Session.class);
		if (session != null) {
			session.questionManager = questionManagerRef;
		}
	}

	@Implementation
	protected int Close(int ref) {
		return Classroom.close(ref);
	}

	@Implementation
	protected int SubmitAnswer(int ref, int questionRef, int answerPackageRef) {
		return Classroom.submit(ref, questionRef, answerPackageRef);
	}

	@Implementation
	protected String inclass_guid(int ref) {
		return Classroom.classGuid();
	}

	@Implementation
	protected int question_passed_time(int ref) {
		return Classroom.questionPassedTime();
	}

	@Implementation
	protected String CalcMD5(int ref, String inClassGuid, String guid, String date, int rand) {
		return Classroom.md5(inClassGuid, guid, date, rand);
	}
}
