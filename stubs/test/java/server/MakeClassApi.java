// Stands for the app's backend server, which can't be had: an authenticated teacher creates a
// class (his school's stages and grades, the class picture, the new class with its number).
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class MakeClassApi {
	/** The end date as the client's date picker writes it, "2027-7-1". */
	private static final DateTimeFormatter END_DATE = DateTimeFormatter.ofPattern("uuuu-M-d")
			.withResolverStyle(ResolverStyle.STRICT);
	/** The end of a class created without an end date, as the seed's classes that do not expire. */
	private static final String NO_END = "2099-07-31T00:00:00";

	/** Class pictures by file name, served as files/thumb/class/<name> (names are unique). */
	private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

	private MakeClassApi() {
	}

	/** An uploaded class picture under files/ (rel like "thumb/class/x.png"), or null. */
	static byte[] uploaded(String rel) {
		return rel.startsWith("thumb/class/") ? UPLOADS.get(rel.substring("thumb/class/".length())) : null;
	}

	/**
	 * Public/GetSchoolStageGradeByTeacherId?teacherid=: the teacher's own school, its stages and
	 * their grades, as flat lists.
	 */
	static Reply getSchoolStageGradeByTeacherId(Req r) {
		if (r.intParam("teacherid") != r.user.Id) {
			return Reply.fail("无权查看其他教师的学校");
		}
		Store.School school = r.db.school(r.user.SchoolId);
		if (school == null) {
			return Reply.fail("该帐号没有所属学校");
		}
		List<Object> stages = new ArrayList<>();
		List<Object> grades = new ArrayList<>();
		for (Store.Item stage : r.db.seed.Stages) {
			if (school.StageIds.contains(stage.Id)) {
				stages.add(Reply.obj("Id", stage.Id, "Name", stage.Name));
			}
		}
		for (Store.Item grade : r.db.seed.Grades) {
			if (school.StageIds.contains(grade.StageId)) {
				grades.add(Reply.obj("Id", grade.Id, "Name", grade.Name));
			}
		}
		return Reply.ok(Reply.obj("School", Reply.obj("Id", school.Id, "Name", school.Name),
				"SchoolStageList", stages, "GradeList", grades));
	}

	/**
	 * FileUpload/UploadClassImage/ (file server, no token): one multipart file, kept under
	 * files/thumb/class/ by a new name, which comes back as SourceFileUrl.
	 */
	static Reply uploadClassImage(Req r) {
		byte[] file = r.uploadedFile();
		if (file == null) {
			return Reply.fail("没有上传文件");
		}
		String name = "c" + UUID.randomUUID() + ".png";
		UPLOADS.put(name, file);
		return Reply.ok(Reply.obj("PicUrl", name, "VideoUrl", null, "SourceFileUrl", name));
	}

	/** The body of AddClassGrade (ClassInfoViewModel); Name, PicUrl and EndTime URL-encoded. */
	static final class NewClass {
		int CreaterId;
		String Name;
		String PicUrl;
		int SchoolId;
		int SchoolStageId;
		int GradeId;
		int CommonTypeId;
		int FreeOrNot;
		int IsOnlyGK;
		String EndTime;
	}

	/**
	 * Public/AddClassGrade: an authenticated teacher creates a class of his school; it gets the
	 * next class number and the teacher as its teacher. The end date may be left out except for
	 * a class of type code 1 (普通班).
	 */
	static Reply addClassGrade(Req r) {
		NewClass p = r.body(NewClass.class);
		if (p.CreaterId != r.user.Id || r.user.IsAuthen != 2) {
			return Reply.fail("请先通过教师认证");
		}
		String name = AccountApi.nullToEmpty(Req.formDecode(p.Name)).trim();
		String end = AccountApi.nullToEmpty(Req.formDecode(p.EndTime)).trim();
		Store.School school = r.db.school(p.SchoolId);
		Store.Item grade = r.db.grade(p.GradeId);
		Object[] type = null;
		for (Object[] t : ProfileApi.COMMON_TYPES) {
			if ((Integer) t[0] == 1 && (Integer) t[1] == p.CommonTypeId) {
				type = t;
			}
		}
		if (name.isEmpty()) {
			return Reply.fail("班级名称不能为空");
		}
		if (school == null || school.Id != r.user.SchoolId || !school.StageIds.contains(p.SchoolStageId)) {
			return Reply.fail("学段不属于您的学校");
		}
		if (grade == null || grade.StageId != p.SchoolStageId) {
			return Reply.fail("学届不属于所选学段");
		}
		if (type == null) {
			return Reply.fail("班级类型不存在");
		}
		Store.SchoolClass c = new Store.SchoolClass();
		c.TypeCode = Integer.parseInt((String) type[3]);
		if (end.isEmpty() && c.TypeCode == 1) {
			return Reply.fail("截止日期不能为空");
		}
		try {
			c.EndTime = end.isEmpty() ? NO_END : LocalDate.parse(end, END_DATE) + "T00:00:00";
		} catch (DateTimeParseException e) {
			return Reply.fail("截止日期不正确");
		}
		c.Id = r.db.newestClassNumber() + 1;
		c.Name = name;
		c.PicUrl = AccountApi.nullToEmpty(Req.formDecode(p.PicUrl));
		c.SchoolId = school.Id;
		c.StageId = p.SchoolStageId;
		c.GradeIds.add(grade.Id);
		c.PaymentType = 1; // the screen's 付费方式: 学校统一付费
		c.TeacherId = r.user.Id;
		c.CreateTime = LocalDateTime.now().format(ClassApi.TIME);
		r.db.seed.Classes.add(c);
		return Reply.ok(c.Id, "创建班级成功");
	}
}
