// Stands for the app's backend server, which can't be had: the student's classes, joining one by
// its number, and the grade a student chooses in a class.
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class ClassApi {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private ClassApi() {
	}

	/** The body of LoadClassList (ClassStudentParamsViewModel). */
	static final class ClassListParams {
		int StudentId;
		int ClassTypeCode; // 0 = every type
		int PageIndex;
		int PageSize;
	}

	/** Student/LoadClassList: the classes the student is a member of, newest first, paged. */
	static Reply loadClassList(Req r) {
		ClassListParams p = r.body(ClassListParams.class);
		Store.Account student = r.db.account(p.StudentId);
		if (student == null || student.Id != r.user.Id) {
			return Reply.fail("无权查看该学生的班级");
		}
		List<Store.Member> mine = new ArrayList<>();
		for (Store.Member m : r.db.seed.Members) {
			Store.SchoolClass c = r.db.schoolClass(m.ClassId);
			if (m.AccountId == student.Id && c != null && (p.ClassTypeCode == 0 || c.TypeCode == p.ClassTypeCode)) {
				mine.add(m);
			}
		}
		mine.sort((a, b) -> b.CreateTime.compareTo(a.CreateTime));
		List<Object> items = new ArrayList<>();
		for (Store.Member m : mine) {
			Store.SchoolClass c = r.db.schoolClass(m.ClassId);
			Store.School school = r.db.school(c.SchoolId);
			Store.Item grade = r.db.grade(m.GradeId);
			items.add(Reply.obj("Id", c.Id, "Name", c.Name, "PicUrl", c.PicUrl, "HeadCount", headCount(r.db, c.Id),
					"SchoolName", school == null ? "" : school.Name, "SchoolStageName", stageName(r.db, c.StageId),
					"GradeName", grade == null ? "" : grade.Name, "CreateTime", c.CreateTime,
					"ClassTypeCode", c.TypeCode));
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/** The body of AddClassTeaStu (ClassTeaStuViewModel): ClassId is the number the user typed. */
	static final class JoinParams {
		String ClassId;
		int ApplyerId;
		int UserType;
	}

	/** Public/AddClassTeaStu: the student joins the class with that number. */
	static Reply addClassTeaStu(Req r) {
		JoinParams p = r.body(JoinParams.class);
		if (p.ApplyerId != r.user.Id || p.UserType != 2) {
			return Reply.fail("请先登录学生帐号");
		}
		int number;
		try {
			number = Integer.parseInt(p.ClassId == null ? "" : p.ClassId.trim());
		} catch (NumberFormatException e) {
			return Reply.fail("班级编号不存在");
		}
		Store.SchoolClass c = r.db.schoolClass(number);
		if (c == null) {
			return Reply.fail("班级编号不存在");
		}
		if (r.db.member(c.Id, r.user.Id) != null) {
			return Reply.fail("您已经在该班级中");
		}
		Store.Member m = new Store.Member();
		m.ClassId = c.Id;
		m.AccountId = r.user.Id;
		m.CreateTime = LocalDateTime.now().format(TIME);
		r.db.seed.Members.add(m);
		return Reply.ok(Reply.obj("ClassTeaStuId", r.db.seed.Members.size(), "StageList", new ArrayList<>()),
				"加入班级成功");
	}

	/**
	 * ClassGrade/IsNeedSetGrade?classId=&studentId=: true while a member of a class that offers
	 * grades has chosen none. Always a boolean (the client unboxes it).
	 */
	static Reply isNeedSetGrade(Req r) {
		Store.Member m = r.db.member(r.intParam("classId"), r.intParam("studentId"));
		Store.SchoolClass c = m == null ? null : r.db.schoolClass(m.ClassId);
		return Reply.ok(c != null && m.GradeId == 0 && !c.GradeIds.isEmpty());
	}

	/** ClassGrade/GetGradeList?classId=: the grades the class offers, [{Id, Name}]. */
	static Reply getGradeList(Req r) {
		Store.SchoolClass c = r.db.schoolClass(r.intParam("classId"));
		if (c == null) {
			return Reply.fail("班级不存在");
		}
		List<Object> grades = new ArrayList<>();
		for (int id : c.GradeIds) {
			Store.Item g = r.db.grade(id);
			if (g != null) {
				grades.add(Reply.obj("Id", g.Id, "Name", g.Name));
			}
		}
		return Reply.ok(grades);
	}

	/** The body of UpdateGradeListForPermission (SelectPostInfo): the student, class and grade. */
	static final class GradeChoice {
		int ClassGradeId; // the student's id
		int ClassId;
		int Permission; // the chosen grade's id
	}

	/** ClassGrade/UpdateGradeListForPermission: sets the member's grade; false if not allowed. */
	static Reply updateGradeListForPermission(Req r) {
		GradeChoice p = r.body(GradeChoice.class);
		Store.Member m = r.db.member(p.ClassId, p.ClassGradeId);
		Store.SchoolClass c = r.db.schoolClass(p.ClassId);
		if (m == null || m.AccountId != r.user.Id || !c.GradeIds.contains(p.Permission)) {
			return Reply.ok(false, "不能设置该年级");
		}
		m.GradeId = p.Permission;
		return Reply.ok(true);
	}

	static int headCount(Store db, int classId) {
		int n = 0;
		for (Store.Member m : db.seed.Members) {
			n += m.ClassId == classId ? 1 : 0;
		}
		return n;
	}

	static String stageName(Store db, int stageId) {
		for (Store.Item s : db.seed.Stages) {
			if (s.Id == stageId) {
				return s.Name;
			}
		}
		return "";
	}
}
