// Stands for the app's backend server, which can't be had: the profile endpoints of tab four
// (password change, e-mail and phone verification, an institution account's login password, the
// third-party bindings, teacher authentication with its photo upload and paper types).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ProfileApi {
	private static final String ACTIVATE_CODE = "activate";
	private static final String DIGITS = "0123456789";

	/**
	 * The pick lists of TopUp/GetCommonTypeList by type: 30 the papers a teacher proves himself
	 * with, 1 the class types. {Id, Name, TypeCode}.
	 */
	static final Object[][] COMMON_TYPES = {
			{ 30, 1, "教师资格证", "TeacherCertificate" },
			{ 30, 2, "教师工作证", "WorkCard" },
			{ 30, 3, "其他证件", "Other" },
			{ 1, 11, "普通班", "1" },
			{ 1, 12, "盒子班", "2" },
	};

	/** Photos uploaded by UploadAuthenticationByClient, by the name handed back. */
	private static final Map<String, byte[]> UPLOADS = new HashMap<>();

	/** A teacher-authentication request (AddAuthenticationByClient), kept as sent. */
	static final class Authentication {
		int AccountId;
		String ContactsName;
		String ContactsPhone;
		String SchoolName;
		String PersonIdentity;
		String PersonIdentityPic;
		String IdTypes;
		String IdNumber;
	}

	private ProfileApi() {
	}

	/**
	 * Account/ChangePassword2?account=&oldPassword=DES&newPassword=DES (the client sends no
	 * token): the old password must be the account's; the new one 6-16 characters.
	 */
	static Reply changePassword2(Req r) {
		Store.Account a = r.db.account(r.param("account"));
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		String oldPassword = r.password("oldPassword");
		String newPassword = r.password("newPassword");
		if (oldPassword == null || !oldPassword.equals(a.Password)) {
			return Reply.fail("原密码错误");
		}
		if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 16) {
			return Reply.fail("新密码须为6-16位");
		}
		a.Password = newPassword;
		return Reply.ok(true, "密码修改成功");
	}

	/**
	 * Account/ActiveAccount2?account=&email=&password=DES(URL-encoded) (no token): binds the
	 * address, unverified, and mails it a link that verifies it (ActivateEmail).
	 */
	static Reply activeAccount2(Req r) {
		Store.Account a = r.db.account(r.param("account"));
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		if (!a.Password.equals(Req.formDecode(r.password("password")))) {
			return Reply.fail("登录密码错误");
		}
		String email = AccountApi.nullToEmpty(r.param("email")).trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return Reply.fail("邮箱格式不正确");
		}
		Store.Account other = r.db.accountByNameOrEmail(email);
		if (other != null && other != a) {
			return Reply.fail("该邮箱已被其他帐号使用");
		}
		a.Email = email;
		a.ActiveStatus = false;
		String code = r.db.randomText(6, Store.CODE_CHARS);
		String token = r.db.issueCode(ACTIVATE_CODE + ":" + a.Id + ":" + email, code);
		r.db.mail(email, "邮箱验证", "请打开链接完成帐号 " + a.Account + " 的邮箱验证：" + r.baseUrl
				+ "api/Account/ActivateEmail?account=" + a.Account + "&token=" + token + "&code=" + code);
		return Reply.ok("验证邮件已发送至 " + email + "，请打开邮件中的链接完成验证");
	}

	/** Account/ActivateEmail?account=&token=&code=: the link of the mail above; the address is verified. */
	static Reply activateEmail(Req r) {
		Store.Account a = r.db.account(r.param("account"));
		String token = r.param("token");
		if (a == null || !r.db.checkCode(ACTIVATE_CODE + ":" + a.Id + ":" + a.Email, token, r.param("code"))) {
			return Reply.fail("验证链接无效或已过期");
		}
		r.db.useCode(token);
		a.ActiveStatus = true;
		return Reply.ok(a.Email, "邮箱验证成功");
	}

	/**
	 * Account/ActiveAccountByPhone?account=&phone=: texts a code to the phone (kept in the outbox,
	 * as the mails are). Result is the text the client shows.
	 */
	static Reply activeAccountByPhone(Req r) {
		Store.Account a = r.self("account");
		String phone = AccountApi.nullToEmpty(r.param("phone")).trim();
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail("手机号格式不正确");
		}
		for (Store.Account b : r.db.seed.Accounts) {
			if (b != a && phone.equals(b.Phone)) {
				return Reply.fail("该手机号已被其他帐号使用");
			}
		}
		String code = r.db.randomText(6, DIGITS);
		r.db.useCode(r.db.phoneCodes.get(a.Id + ":" + phone));
		r.db.phoneCodes.put(a.Id + ":" + phone, r.db.issueCode(Store.PHONE_CODE, code));
		r.db.mail(phone, "短信验证码", "您的验证码为 " + code + "，10分钟内有效。");
		return Reply.ok("验证码已发送至 " + phone);
	}

	/**
	 * Account/ActiveChangeAccountByPhone?authCode=&account=&phone=&password=DES: with the texted
	 * code and the login password the phone becomes the account's.
	 */
	static Reply activeChangeAccountByPhone(Req r) {
		Store.Account a = r.self("account");
		String phone = AccountApi.nullToEmpty(r.param("phone")).trim();
		if (!a.Password.equals(r.password("password"))) {
			return Reply.fail("登录密码错误");
		}
		String token = r.db.phoneCodes.get(a.Id + ":" + phone);
		if (!r.db.checkCode(Store.PHONE_CODE, token, r.param("authCode"))) {
			return Reply.fail("验证码错误或已过期");
		}
		r.db.useCode(r.db.phoneCodes.remove(a.Id + ":" + phone));
		a.Phone = phone;
		return Reply.ok("手机号 " + phone + " 验证成功");
	}

	/**
	 * Account/SetPassWordByThird?thirdcode=&thirdaccount=&accountid=&password=DES: the login
	 * password of the account an institution user is bound to. Result 0 failed, 1 set, 2 already
	 * set (through any of its bindings), 3 no such binding.
	 */
	static Reply setPassWordByThird(Req r) {
		Store.Organization org = r.db.organization(r.param("thirdcode"));
		Store.OrgUser user = org == null ? null : Store.orgUser(org, r.param("thirdaccount"));
		Store.Account a = user == null ? null : r.db.account(user.BoundAccount);
		if (a == null || a.Id != r.intParam("accountid")) {
			return Reply.ok(3);
		}
		if (a != r.user) {
			return Reply.fail("无权操作其他帐号");
		}
		for (Store.Organization o : r.db.seed.Organizations) {
			for (Store.OrgUser u : o.Users) {
				if (u.IsChangePassWord && a.Account.equalsIgnoreCase(AccountApi.nullToEmpty(u.BoundAccount))) {
					return Reply.ok(2);
				}
			}
		}
		String password = r.password("password");
		if (password == null || password.length() < 6 || password.length() > 20) {
			return Reply.ok(0);
		}
		a.Password = password;
		user.IsChangePassWord = true;
		return Reply.ok(1, "密码设置成功");
	}

	/** The body of LoadThirdinfoList (ThirdParamsViewModel). */
	static final class ThirdParams {
		int AccountId;
		int PageIndex;
		int PageSize;
	}

	/** Account/LoadThirdinfoList: the institution users bound to the account, a page of them. */
	static Reply loadThirdinfoList(Req r) {
		ThirdParams p = r.body(ThirdParams.class);
		if (p.AccountId != r.user.Id) {
			return Reply.fail("无权查看其他帐号");
		}
		List<Object> items = new ArrayList<>();
		int id = 0;
		for (Store.Organization org : r.db.seed.Organizations) {
			for (Store.OrgUser user : org.Users) {
				id++;
				if (r.user.Account.equalsIgnoreCase(AccountApi.nullToEmpty(user.BoundAccount))) {
					items.add(Reply.obj("Id", id, "CreateTime", null, "ThirdCode", org.Code, "ThirdName", org.Name,
							"ThirdAccount", user.Account, "ThirdNickName", user.NickName));
				}
			}
		}
		return Reply.ok(Reply.page(items, p.PageIndex, p.PageSize));
	}

	/** Account/ThirdUnBinding?thirdcode=&thirdaccount=&wkaccountid=: the binding ends. */
	static Reply thirdUnBinding(Req r) {
		if (r.intParam("wkaccountid") != r.user.Id) {
			return Reply.fail("无权操作其他帐号");
		}
		Store.Organization org = r.db.organization(r.param("thirdcode"));
		Store.OrgUser user = org == null ? null : Store.orgUser(org, r.param("thirdaccount"));
		if (user == null || !r.user.Account.equalsIgnoreCase(AccountApi.nullToEmpty(user.BoundAccount))) {
			return Reply.fail("不存在该账号的绑定记录");
		}
		user.BoundAccount = null;
		return Reply.ok(true, "解绑成功");
	}

	/** TopUp/GetCommonTypeList?type=: a pick list (see COMMON_TYPES); an unknown type has none. */
	static Reply getCommonTypeList(Req r) {
		int type = r.intParam("type");
		List<Object> list = new ArrayList<>();
		for (Object[] t : COMMON_TYPES) {
			if ((Integer) t[0] == type) {
				list.add(Reply.obj("Id", t[1], "Name", t[2], "TypeCode", t[3]));
			}
		}
		return Reply.ok(list);
	}

	/** FileUpload/UploadAuthenticationByClient/: a multipart upload of the paper's photo. */
	static Reply uploadAuthenticationByClient(Req r) {
		byte[] file = r.uploadedFile();
		if (file == null) {
			return Reply.fail("没有上传文件");
		}
		String name = "auth" + UUID.randomUUID() + ".jpg";
		synchronized (UPLOADS) {
			UPLOADS.put(name, file);
		}
		return Reply.ok(Reply.obj("PicUrl", name, "VideoUrl", null, "SourceFileUrl", name));
	}

	/**
	 * Public/AddAuthenticationByClient: the request waits for review (IsAuthen 1). On failure
	 * Result is a bitmask of the bad fields: 1 school, 2 ID number, 4 name, 8 mobile.
	 */
	static Reply addAuthenticationByClient(Req r) {
		Authentication p = r.body(Authentication.class);
		if (p.AccountId != r.user.Id) {
			return Reply.fail("无权替其他帐号认证", 0);
		}
		if (r.user.IsAuthen == 1 || r.user.IsAuthen == 2) {
			return Reply.fail(r.user.IsAuthen == 1 ? "认证信息正在审核中" : "帐号已通过认证", 0);
		}
		for (java.lang.reflect.Field field : Authentication.class.getDeclaredFields()) {
			if (field.getType() == String.class) {
				try {
					field.set(p, AccountApi.nullToEmpty(Req.formDecode((String) field.get(p))).trim());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		int mask = 0;
		List<String> reasons = new ArrayList<>();
		if (p.SchoolName.isEmpty() || p.SchoolName.length() > 50) {
			mask |= 1;
			reasons.add("学校名称须为1-50个字");
		}
		if (!p.PersonIdentity.matches("\\d{17}[\\dXx]")) {
			mask |= 2;
			reasons.add("身份证号须为18位");
		}
		if (p.ContactsName.length() < 2 || p.ContactsName.length() > 20) {
			mask |= 4;
			reasons.add("姓名须为2-20个字");
		}
		if (!p.ContactsPhone.matches("1\\d{10}")) {
			mask |= 8;
			reasons.add("手机号格式不正确");
		}
		if (mask != 0) {
			return Reply.fail(String.join("；", reasons), mask);
		}
		synchronized (UPLOADS) {
			if (!p.PersonIdentityPic.isEmpty() && !UPLOADS.containsKey(p.PersonIdentityPic)) {
				return Reply.fail("证件照片不存在，请重新上传", 0);
			}
		}
		r.db.authentications.add(p);
		r.user.IsAuthen = 1;
		r.user.AuthReason = "";
		return Reply.ok(r.db.authentications.size(), "提交成功");
	}
}
