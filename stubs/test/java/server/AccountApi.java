// Stands for the app's backend server, which can't be had: the api/Account/* endpoints (login,
// logout, registration, password recovery by e-mail, role and profile, organisation login).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class AccountApi {
	private static final String PASSWORD_CHARS = "abcdefghjkmnpqrstuvwxyz23456789";

	private AccountApi() {
	}

	/** Account/LoginBySoft2?account=&password=DES&softtype=&devicetoken= (the login screen). */
	static Reply loginBySoft2(Req r) {
		return login(r, r.password("password"));
	}

	/** Account/LoginBySoft?account=&password=PLAIN&softtype=&devicetoken= (the silent re-login). */
	static Reply loginBySoft(Req r) {
		return login(r, r.param("password"));
	}

	/** password is the plain text, or null if it could not be decrypted. */
	private static Reply login(Req r, String password) {
		String name = r.param("account");
		if (isBlank(name) || isBlank(r.param("password"))) {
			return Reply.fail("帐号或密码不能为空");
		}
		Store.Account a = r.db.account(name);
		if (a == null || !a.Password.equals(password)) {
			return Reply.fail("帐号或密码错误");
		}
		Store.Session session = r.db.login(a, r.param("devicetoken"));
		return Reply.ok(view(a, session.token, true), "登录成功");
	}

	/** The AccountViewModel the client reads after a login. */
	static Map<String, Object> view(Store.Account a, String token, boolean passwordSet) {
		return Reply.obj("Id", a.Id, "Account", a.Account, "NickName", a.NickName, "UserType", a.UserType,
				"Token", token, "Days", a.Days, "IsAuthen", a.IsAuthen, "IsNewNotice", a.IsNewNotice,
				"ActiveStatus", a.ActiveStatus, "ConfigJson", a.ConfigJson, "IsChangePassWord", passwordSet);
	}

	/** Account/Logout?token=: the token stops working (a later use gets 401). */
	static Reply logout(Req r) {
		r.db.logout(r.param("token"));
		return Reply.ok(true, "已退出登录");
	}

	/**
	 * Account/GetAuthCode: a captcha for password recovery. RightAuthCode holds the two parts of
	 * the code to type (the client shows them joined); FullAuthCode the same two among two decoys.
	 */
	static Reply getAuthCode(Req r) {
		List<String> right = new ArrayList<>();
		right.add(r.db.randomText(2, Store.CODE_CHARS));
		right.add(r.db.randomText(2, Store.CODE_CHARS));
		List<String> full = new ArrayList<>(right);
		full.add(r.db.randomText(2, Store.CODE_CHARS));
		full.add(r.db.randomText(2, Store.CODE_CHARS));
		Collections.shuffle(full, r.db.random);
		String token = r.db.issueCode(Store.MAIL_CODE, String.join("", right));
		return Reply.ok(Reply.obj("AuthCodeToken", token, "RightAuthCode", right, "FullAuthCode", full));
	}

	/**
	 * Account/RetrievePassword?account=&authCode=&authCodeToken=: the captcha token is used up by
	 * any try; on success the account (name or e-mail) gets a new password, mailed to its verified
	 * address.
	 */
	static Reply retrievePassword(Req r) {
		String token = r.param("authCodeToken");
		boolean codeOk = r.db.checkCode(Store.MAIL_CODE, token, r.param("authCode"));
		r.db.useCode(token);
		if (!codeOk) {
			return Reply.fail("验证码错误或已过期，请重新获取");
		}
		if (isBlank(r.param("account"))) {
			return Reply.fail("请先输入要找回密码的帐号");
		}
		Store.Account a = r.db.accountByNameOrEmail(r.param("account"));
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		if (!a.ActiveStatus || isBlank(a.Email)) {
			return Reply.fail("该账号未绑定邮箱，无法找回密码");
		}
		a.Password = r.db.randomText(8, PASSWORD_CHARS);
		r.db.mail(a.Email, "找回密码", "您的帐号 " + a.Account + " 的新密码为 " + a.Password + "，请登录后及时修改密码。");
		String text = "新密码已发送至邮箱 " + a.Email;
		return Reply.ok(text, text);
	}

	/** Account/GetRegistAuthCode: the code the registration form shows and the user types back. */
	static Reply getRegistAuthCode(Req r) {
		String code = r.db.randomText(4, Store.CODE_CHARS);
		String token = r.db.issueCode(Store.REGISTER_CODE, code);
		return Reply.ok(Reply.obj("AuthCodeToken", token, "RightAuthCode", code));
	}

	/** The body of AddRegister (RegeitParamModel): Account URL-encoded, Password DES. */
	static final class RegisterParams {
		String Account;
		String Password;
		String Email;
		String AuthCode;
		String AuthCodeToken;
	}

	/**
	 * Account/AddRegister: a new student account. Result is its id; on failure a bitmask of the bad
	 * fields (1 account, 2 password, 4 e-mail, 8 code) with the reasons in Message.
	 */
	static Reply addRegister(Req r) {
		RegisterParams p = r.body(RegisterParams.class);
		String name = p.Account == null ? "" : Req.formDecode(p.Account).trim();
		String password = Des.decrypt(p.Password);
		String email = p.Email == null || p.Email.trim().equals("@") ? "" : p.Email.trim();
		int mask = 0;
		List<String> reasons = new ArrayList<>();
		if (!isPhone(name) && !isEmail(name) && !name.matches("[A-Za-z0-9_]{4,20}")) {
			mask |= 1;
			reasons.add("帐号须为手机号、邮箱或4-20位字母、数字、下划线");
		} else if (r.db.account(name) != null) {
			mask |= 1;
			reasons.add("帐号已存在");
		}
		if (password == null || password.length() < 6 || password.length() > 16) {
			mask |= 2;
			reasons.add("密码须为6-16位");
		}
		if (!email.isEmpty() && !isEmail(email)) {
			mask |= 4;
			reasons.add("邮箱格式不正确");
		}
		if (!r.db.checkCode(Store.REGISTER_CODE, p.AuthCodeToken, p.AuthCode)) {
			mask |= 8;
			reasons.add("验证码错误或已过期");
		}
		if (mask != 0) {
			return Reply.fail(String.join("；", reasons), mask);
		}
		r.db.useCode(p.AuthCodeToken);
		Store.Account a = r.db.addAccount(name, password);
		a.Email = !email.isEmpty() ? email : isEmail(name) ? name : "";
		a.Phone = isPhone(name) ? name : "";
		return Reply.ok(a.Id, "注册成功");
	}

	/** Account/UpdateValidation?account=&type=0|1: 1 = don't remind to verify the e-mail again. */
	static Reply updateValidation(Req r) {
		Store.Account a = r.self("account");
		int type = r.intParam("type");
		if (type != 0 && type != 1) {
			return Reply.fail("参数 type 无效");
		}
		if (type == 1) {
			a.ConfigJson = 1;
		}
		return Reply.ok(a.ConfigJson);
	}

	/** Account/UpdateLoginRole?account=&usertype=: the account's role (2 student, 3 teacher). */
	static Reply updateLoginRole(Req r) {
		Store.Account a = r.self("account");
		int type = r.intParam("usertype");
		if (type != 2 && type != 3) {
			return Reply.fail("不支持的用户类型");
		}
		a.UserType = type;
		return Reply.ok(true);
	}

	/**
	 * Account/GetActivePhoneOrEmail?account=&wkpswd=: the account's (name or e-mail) phone and
	 * verified e-mail, "" where none.
	 */
	static Reply getActivePhoneOrEmail(Req r) {
		Store.Account a = r.db.accountByNameOrEmail(r.param("account"));
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		return Reply.ok(Reply.obj("Phone", nullToEmpty(a.Phone), "Email", a.ActiveStatus ? nullToEmpty(a.Email) : ""));
	}

	/** Account/GetSchoolImageList?account=&imagetype=1: the splash images of the account's school. */
	static Reply getSchoolImageList(Req r) {
		Store.Account a = r.self("account");
		Store.School school = r.db.school(a.SchoolId);
		List<Object> images = new ArrayList<>();
		if (school != null && "1".equals(r.param("imagetype"))) {
			for (Store.Image image : school.Images) {
				images.add(Reply.obj("Name", image.Name, "Duration", image.Duration));
			}
		}
		return Reply.ok(Reply.obj("SchoolId", school == null ? 0 : school.Id, "SchoolImageUrl", r.filesUrl("school"),
				"ImageList", images));
	}

	/** Account/GetAuthenInfo?account=: the teacher-authentication state. */
	static Reply getAuthenInfo(Req r) {
		Store.Account a = r.self("account");
		return Reply.ok(Reply.obj("IsAuthen", a.IsAuthen, "Reason", nullToEmpty(a.AuthReason)));
	}

	/**
	 * Account/UpdateNickName?account=&nickname= (the client sends no token here). The client
	 * shows Result as its message.
	 */
	static Reply updateNickName(Req r) {
		Store.Account a = r.db.account(r.param("account"));
		String nickName = r.param("nickname");
		if (a == null) {
			return Reply.fail("帐号不存在");
		}
		if (isBlank(nickName)) {
			return Reply.fail("昵称不能为空");
		}
		if (nickName.trim().length() > 20) {
			return Reply.fail("昵称不能超过20个字");
		}
		a.NickName = nickName.trim();
		return Reply.ok("昵称已修改为 " + a.NickName, "修改成功");
	}

	/** Account/GetThirdName?thirdcode=: the organisation's name. */
	static Reply getThirdName(Req r) {
		Store.Organization org = r.db.organization(r.param("thirdcode"));
		return org == null ? Reply.fail("机构代码不存在") : Reply.ok(org.Name);
	}

	/**
	 * Account/LoginByThird?thirdcode=&account=&password=DES&softtype=&devicetoken=: logs in the
	 * account the organisation user is bound to.
	 */
	static Reply loginByThird(Req r) {
		Store.Organization org = r.db.organization(r.param("thirdcode"));
		if (org == null) {
			return Reply.fail("机构代码不存在");
		}
		Store.OrgUser user = Store.orgUser(org, r.param("account"));
		String password = r.password("password");
		if (user == null || !user.Password.equals(password)) {
			return Reply.fail("机构帐号或密码错误");
		}
		Store.Account a = r.db.account(user.BoundAccount);
		if (a == null) {
			return Reply.fail("该机构帐号尚未绑定帐号");
		}
		Store.Session session = r.db.login(a, r.param("devicetoken"));
		return Reply.ok(view(a, session.token, user.IsChangePassWord), "登录成功");
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private static boolean isEmail(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
