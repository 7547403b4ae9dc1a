/*
 * Drives the profile tab: nickname, password and phone changes, e-mail verification by a mailed
 * link, an institution account's one-time login password, bindings, and the teacher authentication
 * form. Verification codes and links are read from the server's outbox through mailed. The effect
 * on the server is checked by logging in directly with mServer.login under another device name,
 * where null means the login was refused. organLogin and rows keep the institution login steps and
 * the list counting in one place.
 */
package com.yu.wktflipcourse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.mobile.MainActivityGroup;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab four's profile: nickname, password, e-mail and phone, bindings, teacher authentication. */
@RunWith(RobolectricTestRunner.class)
public class SystemMoreActivityTest extends LoggedIn {

	/**
	 * Fills the institution code, user and password in that order, submits, and requires the main
	 * screen to open.
	 */
	private void organLogin(String code, String user, String password) {
		mDevice.step("tap organ_login_bnt");
		mDevice.step("type organ_code_edit " + code);
		mDevice.step("type organ_user_edit " + user);
		mDevice.step("type organ_pass_edit " + password);
		mDevice.step("tap organ_sure_bnt");
		assertTrue(opened(MainActivityGroup.class));
	}

	/** The latest mail's (or text message's) part matched by the pattern's first group. */
	private String mailed(String pattern) {
		// Only the newest outbox entry is read, and its element 2 is the message body. mailed must
		// therefore follow right after the message is sent, and an empty outbox throws
		// IndexOutOfBoundsException.
		List<String[]> outbox = mServer.outbox();
		Matcher matcher = Pattern.compile(pattern).matcher(outbox.get(outbox.size() - 1)[2]);
		// Fails the test when the newest message does not match, rather than returning a null
		// group.
		assertTrue(matcher.find());
		return matcher.group(1);
	}

	private int rows(String list) {
		ListView view = (ListView) mDevice.view(list);
		// A list without an adapter counts as 0 rows, the same as an empty one.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	@Test
	public void theProfileChangesItsNicknamePasswordAndPhone() {
		login("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		assertEquals("student1", text("email_txt"));
		mDevice.step("tap nickName_txt");
		mDevice.step("type nickName_edit_txt 小明同学");
		mDevice.step("tap nick_sure_bnt");
		// The nickname is saved asynchronously, so the label is polled until it shows the new
		// name.
		assertTrue(until(() -> "小明同学".equals(text("nickName_txt"))));

		mDevice.step("tap modify_data_relative");
		assertTrue(opened(ModifyDataActivity.class));
		assertEquals("小明同学", text("nickName_txt"));
		assertTrue(until(() -> "已验证".equals(text("email_confirm_bnt"))));
		mDevice.step("tap modify_password_bnt");
		mDevice.step("type popup_ui_old_password 123456");
		mDevice.step("type popup_ui_new_password 654321");
		mDevice.step("type popup_ui_confirm_password 654321");
		mDevice.step("tap popup_ui_modify_password_ok");
		assertTrue(toasted("密码修改成功"));

		mDevice.step("tap email_confirm_bnt");
		mDevice.step("type popup_ui_activate_email 13900000009");
		mDevice.step("tap popup_ui_activate_ok");
		assertTrue(toasted("验证码已发送至 13900000009"));
		// The code is taken from the message the server just sent to the phone number.
		mDevice.step("type popup_ui_activate_code " + mailed("验证码为 (\\d+)，"));
		mDevice.step("type popup_ui_activate_password 654321");
		mDevice.step("tap popup_ui_activate_ok");
		assertTrue(toasted("手机号 13900000009 验证成功"));
		// A successful verification closes the popup.
		assertNull(mDevice.openPopup());
		// (a login from another device, which ends this one's session)
		assertNull(mServer.login("student1", "123456", "another-device"));
		assertNotNull(mServer.login("student1", "654321", "another-device"));
	}

	@Test
	public void aNicknameWithSpacesAndAnAmpersandReachesTheServerWhole() {
		login("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap nickName_txt");
		mDevice.step("type nickName_edit_txt 小明 & 小红");
		mDevice.step("tap nick_sure_bnt");
		// The toast must show the whole name, spaces and ampersand included, so none of it was cut
		// off on the way to the server.
		assertTrue(toasted("昵称已修改为 小明 & 小红"));
	}

	@Test
	public void wrongOldPasswordsCodesAndLoginPasswordsAreRefused() {
		login("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap modify_data_relative");
		assertTrue(opened(ModifyDataActivity.class));
		mDevice.step("tap modify_password_bnt");
		mDevice.step("type popup_ui_old_password 111111");
		mDevice.step("type popup_ui_new_password 654321");
		mDevice.step("type popup_ui_confirm_password 654321");
		mDevice.step("tap popup_ui_modify_password_ok");
		assertTrue(toasted("原密码错误"));
		// The old password is now right but the new one is too short, so the 6-16 length rule is
		// what refuses it.
		mDevice.step("type popup_ui_old_password 123456");
		mDevice.step("type popup_ui_new_password 123");
		mDevice.step("type popup_ui_confirm_password 123");
		mDevice.step("tap popup_ui_modify_password_ok");
		assertTrue(toasted("新密码须为6-16位"));
		// Back closes the password popup before the phone popup is opened.
		mDevice.step("back");

		mDevice.step("tap email_confirm_bnt");
		mDevice.step("type popup_ui_activate_email 13900000009");
		mDevice.step("tap popup_ui_activate_ok");
		assertTrue(toasted("验证码已发送至 13900000009"));
		String code = mailed("验证码为 (\\d+)，");
		// Types a code that is certain to differ from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		mDevice.step("type popup_ui_activate_code " + (code.equals("000000") ? "111111" : "000000"));
		mDevice.step("type popup_ui_activate_password 123456");
		mDevice.step("tap popup_ui_activate_ok");
		assertTrue(toasted("验证码错误或已过期"));
		mDevice.step("type popup_ui_activate_code " + code);
		// The right code with a wrong login password is refused as well.
		mDevice.step("type popup_ui_activate_password 999999");
		mDevice.step("tap popup_ui_activate_ok");
		assertTrue(toasted("登录密码错误"));
		// The popup stays open after the refusal, and the old password still logs in on the
		// server.
		assertNotNull(mDevice.openPopup());
		assertNotNull(mServer.login("student1", "123456", "another-device"));
	}

	@Test
	public void anEmailIsVerifiedThroughTheMailedLink() throws Exception {
		mDevice.step("type user_edit newbie");
		mDevice.step("type pass_edit 123456");
		mDevice.step("tap login_bnt");
		assertTrue(until(() -> mDevice.openDialog() != null));
		// This account has no verified e-mail, so login shows a reminder dialog that must be
		// dismissed first.
		mDevice.step("tap button1"); // the login's reminder to verify the e-mail
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap modify_data_relative");
		assertTrue(opened(ModifyDataActivity.class));
		assertTrue(until(() -> "立即验证".equals(text("email_confirm_bnt"))));
		mDevice.step("tap email_confirm_bnt");
		mDevice.step("type popup_ui_activate_email newbie@mail.example");
		mDevice.step("type popup_ui_activate_password 123456");
		mDevice.step("tap popup_ui_activate_ok");
		assertTrue(until(() -> mDevice.openPopup() == null));
		// The first http run in the newest mail is the link. It is opened with a plain URL
		// connection outside the app, as a mail reader would.
		String link = mailed("(http\\S+)");
		try (InputStream in = new URL(link).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("邮箱验证成功"));
		}

		// Leaving and reopening the screen reloads the account, so the button shows the verified
		// state and the field's hint shows the address.
		mDevice.step("tap back_bnt");
		mDevice.step("tap modify_data_relative");
		assertTrue(until(() -> "已验证".equals(text("email_confirm_bnt"))));
		assertEquals("newbie@mail.example", ((TextView) mDevice.view("email_text")).getHint().toString());
	}

	@Test
	public void anInstitutionAccountSetsItsLoginPasswordOnce() {
		organLogin("SY001", "s001", "111111");
		mDevice.step("tap activity_group_radioButton3");
		assertEquals("账号验证", text("modify_data_text"));
		mDevice.step("tap make_class_relative");
		mDevice.step("type new_password_edittext 246810");
		mDevice.step("type comfirm_password_edittext 246810");
		mDevice.step("tap sure_bnt");
		assertTrue(toasted("密码设置成功"));
		// The institution login s001 belongs to account orgstu1, which now logs in with the
		// password just set.
		assertNotNull(mServer.login("orgstu1", "246810", "another-device"));

		// The account's other institution login finds the password already set.
		mDevice.step("back");
		mDevice.step("tap exit_current_txt");
		assertTrue(opened(LoginActivity.class));
		// Exiting lands on the login screen, where the second institution's fields are typed.
		// Typing order does not matter here.
		mDevice.step("type organ_pass_edit 333333");
		mDevice.step("type organ_user_edit qm01");
		mDevice.step("type organ_code_edit QM002");
		mDevice.step("tap organ_sure_bnt");
		assertTrue(opened(MainActivityGroup.class));
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap make_class_relative");
		mDevice.step("type new_password_edittext 135790");
		mDevice.step("type comfirm_password_edittext 135790");
		mDevice.step("tap sure_bnt");
		// The same underlying account already has its password, so the second attempt is refused
		// and the new password does not log in.
		assertTrue(toasted("已设置过登录密码"));
		assertNull(mServer.login("orgstu1", "135790", "another-device"));
	}

	@Test
	public void bindingsAreListedAndAnUnbindLeadsBackToLogin() {
		organLogin("SY001", "s001", "111111");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap account_manager_relative");
		assertTrue(opened(AccountManagerActivity.class));
		assertTrue(until(() -> rows("organ_listview") == 2));
		assertTrue(shows("organ_name_text", "实验中学"));
		assertTrue(shows("organ_name_text", "启明培训学校"));

		// Unbinding row 0 and confirming returns to the login screen.
		mDevice.step("tap bind_bnt 0");
		mDevice.step("tap button1");
		assertTrue(opened(LoginActivity.class));
		// The login screen logs the stored institution user in again, which is no longer bound.
		assertTrue(toasted("该机构帐号尚未绑定帐号"));
	}

	@Test
	public void anAccountWithoutBindingsListsNothing() {
		login("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap account_manager_relative");
		// An account with no bindings gets the empty toast and an empty list.
		assertTrue(toasted("没有内容"));
		assertEquals(0, rows("organ_listview"));
	}

	@Test
	public void anAuthenticationRequestIsSentWithItsPhotoAndThenUnderReview() {
		login("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap make_class_relative");
		// button1 accepts the offer to authenticate and opens the form.
		mDevice.step("tap button1");
		assertTrue(opened(IdentifyInfoActivity.class));
		mDevice.step("type shcool_name_edit 第二中学");
		mDevice.step("type id_number_eidt 110101199001011234");
		mDevice.step("type teacher_name_edit 张明");
		mDevice.step("type mobile_number_eidt 13800000001");
		mDevice.step("tap other_paper_relative");
		assertTrue(until(() -> mDevice.openDialog() != null));
		// Chooses the second paper type from the dialog's custom list.
		mDevice.step("pick custom 1");
		assertEquals("教师工作证", text("other_paper_text"));
		mDevice.step("tap add_photo_text");
		// The gallery step supplies an image file, and its path is shown in the field.
		mDevice.step("gallery stubs/start/photos/paper.png");
		assertTrue(text("paper_photo_text").endsWith("paper.png"));
		mDevice.step("tap identify_info_commite_relative");
		assertTrue(toasted("提交成功"));
		assertTrue(opened(MainActivityGroup.class));

		mDevice.step("tap make_class_relative");
		// Reopening the authentication entry now shows the under-review message.
		assertTrue(until(() -> mDevice.openDialog() != null));
		assertTrue(shows("message", "您的认证信息正在审核中"));
	}

	@Test
	public void badAuthenticationFieldsAreMarkedAndNothingIsKept() {
		login("student1", "123456");
		mDevice.step("tap activity_group_radioButton3");
		mDevice.step("tap make_class_relative");
		mDevice.step("tap button1");
		assertTrue(opened(IdentifyInfoActivity.class));
		// Submitting the empty form reports the school field first.
		mDevice.step("tap identify_info_commite_relative");
		assertTrue(toasted("认证学校不能为空"));
		mDevice.step("type shcool_name_edit 第二中学");
		mDevice.step("type id_number_eidt 12345");
		mDevice.step("type teacher_name_edit 张");
		mDevice.step("type mobile_number_eidt 138");
		mDevice.step("tap identify_info_commite_relative");
		// Every bad field is named in one toast, and each bad field's text turns red.
		assertTrue(toasted("身份证号须为18位；姓名须为2-20个字；手机号格式不正确"));
		assertEquals(Color.RED, ((TextView) mDevice.view("id_number_eidt")).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) mDevice.view("mobile_number_eidt")).getCurrentTextColor());

		// Cancelling keeps nothing, so reopening reports the account as not yet authenticated.
		mDevice.step("tap identify_cancle_bnt");
		mDevice.step("tap make_class_relative");
		assertTrue(until(() -> mDevice.openDialog() != null));
		assertTrue(shows("message", "您的账号还未认证"));
	}
}
