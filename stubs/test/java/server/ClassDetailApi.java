// Stands for the app's backend server, which can't be had: a class's detail for one of its
// students (members, grade, expiry), the class's subjects with their course counts, and the
// class's notices.
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class ClassDetailApi {

	/** Days before its EndTime from which a class's detail warns that it expires (Days). */
	static final int WARN_DAYS = 30;

	private ClassDetailApi() {
	}

	/** The logged-in student's membership of the class, or a failure. */
	private static Store.Member membership(Req r, int classId, int studentId) {
		Store.Member m = r.db.member(classId, studentId);
		if (studentId != r.user.Id || m == null || r.db.schoolClass(classId) == null) {
			throw new Reply.Fail("您不是该班级的成员");
		}
		return m;
	}

	/**
	 * Student/GetClassDetailByStudentId?classId=&studentId=: YesOrNo = expired (today is after
	 * EndTime's day); Days = the days left while within WARN_DAYS of it, else "".
	 */
	static Reply getClassDetailByStudentId(Req r) {
		Store.Member m = membership(r, r.intParam("classId"), r.intParam("studentId"));
		Store.SchoolClass c = r.db.schoolClass(m.ClassId);
		Store.Item grade = r.db.grade(m.GradeId);
		long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(c.EndTime.substring(0, 10)));
		return Reply.ok(Reply.obj("Id", c.Id, "ClassId", c.Id, "Name", c.Name,
				"HeadCount", ClassApi.headCount(r.db, c.Id), "CreateTime", c.CreateTime, "ExpirationTime", c.EndTime,
				"Days", left >= 0 && left <= WARN_DAYS ? String.valueOf(left) : "", "PaymentType", c.PaymentType,
				"YesOrNo", left < 0, "GradeId", grade == null ? 0 : grade.Id, "GradeName", grade == null ? "" : grade.Name));
	}

	/**
	 * Student/GetClassSubjectList?classId=&studentId=: the class's subjects; CourseCount = the
	 * courses of that subject published to the class, IsNewCourse = one of them not watched yet.
	 */
	static Reply getClassSubjectList(Req r) {
		Store.Member m = membership(r, r.intParam("classId"), r.intParam("studentId"));
		Set<Integer> watched = r.db.watchLogs.getOrDefault(m.AccountId, Collections.emptySet());
		List<Object> subjects = new ArrayList<>();
		for (Store.ClassSubject s : r.db.seed.ClassSubjects) {
			if (s.ClassId != m.ClassId) {
				continue;
			}
			int count = 0;
			boolean fresh = false;
			for (Store.Course course : r.db.seed.Courses) {
				if (course.SubjectId == s.SubjectId && course.ClassIds.contains(m.ClassId)) {
					count++;
					fresh |= !watched.contains(course.Id);
				}
			}
			Store.Account teacher = r.db.account(s.TeacherId);
			subjects.add(Reply.obj("SubjectId", s.SubjectId, "TeacherName", teacher == null ? "" : teacher.NickName,
					"TeacherId", String.valueOf(s.TeacherId), "IsNewCourse", fresh, "CourseCount", count));
		}
		return Reply.ok(subjects);
	}

	/** The body of LoadNoticeList (NoticeParamsViewModel). */
	static final class NoticeParams {
		int TeacherId;
		int SubjectId; // 0 = every notice of the class
		int ClassId;
		int PageIndex;
		int PageSize;
	}

	/** Public/LoadNoticeList: the class's notices (or one subject's), newest first, paged. */
	static Reply loadNoticeList(Req r) {
		NoticeParams p = r.body(NoticeParams.class);
		membership(r, p.ClassId, r.user.Id);
		List<Store.Notice> notices = new ArrayList<>();
		for (Store.Notice n : r.db.seed.Notices) {
			if (n.ClassId == p.ClassId && (p.SubjectId == 0 || n.SubjectId == p.SubjectId)) {
				notices.add(n);
			}
		}
		notices.sort((a, b) -> a.CreateTime.equals(b.CreateTime) ? b.Id - a.Id : b.CreateTime.compareTo(a.CreateTime));
		List<Object> items = new ArrayList<>();
		for (Store.Notice n : notices) {
			items.add(Reply.obj("Id", n.Id, "Content", n.Content, "CreateTime", n.CreateTime));
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}
}
