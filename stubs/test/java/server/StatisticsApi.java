// Stands for the app's backend server, which can't be had: the learning statistics service that
// the statistics page (analysisPhone.html) asks for a student's figures, computed from the answers
// and wrong titles stored (so they change as the student answers).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class StatisticsApi {

	private StatisticsApi() {
	}

	/** A student's figures, in total or for one subject. */
	private static final class Figures {
		int answers;
		int right;
		int wrong;
		int marked;
		int unmarked;
		int scoreSum;

		void add(Store.Question q, Store.Answer a) {
			answers++;
			if (q == null) {
				return;
			}
			if (q.QuestionType != 3 && q.QuestionType != 10) {
				if (a.Answer == q.RightAnswer) {
					right++;
				} else {
					wrong++;
				}
			} else if (a.Answer >= 0) {
				marked++;
				scoreSum += a.Answer;
			} else {
				unmarked++;
			}
		}

		/** The right answers among the graded objective ones, in percent; null when none. */
		Integer rightRate() {
			return right + wrong == 0 ? null : Math.round(right * 100f / (right + wrong));
		}

		/** The mean score of the marked subjective answers; null when none. */
		Integer averageScore() {
			return marked == 0 ? null : Math.round((float) scoreSum / marked);
		}
	}

	/**
	 * Statistics/GetStudentStatistics?studentId= (no token: the page has only the student id): the
	 * student's answers (course and activity ones) counted, objective ones graded against the right
	 * choice (RightRate in percent), subjective ones by their mark (AverageScore), the size of the
	 * wrong-answer set, and the same per subject of the questions (Subjects, by subject id).
	 */
	static Reply getStudentStatistics(Req r) {
		int studentId = r.intParam("studentId");
		if (r.db.account(studentId) == null) {
			return Reply.fail("学生不存在");
		}
		Figures all = new Figures();
		Map<Integer, Figures> bySubject = new TreeMap<>();
		for (Store.Answer a : r.db.seed.Answers) {
			if (a.StudentId != studentId) {
				continue;
			}
			Store.Question q = question(r.db, a.QuestionId);
			all.add(q, a);
			if (q != null) {
				bySubject.computeIfAbsent(q.SubjectId, id -> new Figures()).add(q, a);
			}
		}
		int wrongTitles = 0;
		for (Store.WrongTitle w : r.db.seed.WrongTitles) {
			if (w.StudentId == studentId) {
				wrongTitles++;
			}
		}
		List<Object> subjects = new ArrayList<>();
		for (Map.Entry<Integer, Figures> e : bySubject.entrySet()) {
			Figures f = e.getValue();
			subjects.add(Reply.obj("SubjectId", e.getKey(), "SubjectName", subjectName(r.db, e.getKey()),
					"AnswerCount", f.answers, "RightCount", f.right, "WrongCount", f.wrong, "RightRate", f.rightRate()));
		}
		return Reply.ok(Reply.obj("StudentId", studentId, "AnswerCount", all.answers, "RightCount", all.right,
				"WrongCount", all.wrong, "RightRate", all.rightRate(), "MarkedCount", all.marked,
				"UnmarkedCount", all.unmarked, "AverageScore", all.averageScore(), "WrongTitleCount", wrongTitles,
				"Subjects", subjects));
	}

	private static Store.Question question(Store db, int id) {
		for (Store.Question q : db.seed.Questions) {
			if (q.Id == id) {
				return q;
			}
		}
		return null;
	}

	private static String subjectName(Store db, int id) {
		for (Store.Item s : db.seed.Subjects) {
			if (s.Id == id) {
				return s.Name;
			}
		}
		return "";
	}
}
