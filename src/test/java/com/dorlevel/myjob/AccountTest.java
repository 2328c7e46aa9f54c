/*
 * Drives the account screens under Robolectric against AppRunner's shared server: register, log
 * in, log out, change the password, reset a forgotten password and change the email. Each test
 * starts from home, moves on by clicking, checks that the expected next screen was started, and
 * asserts toasts and home labels. Toasts from local field checks are read at once, while server
 * answers are waited for. New accounts take names built from System.nanoTime(), because accounts
 * persist in the one server kept for the whole JVM. Several tests also check that the preferences
 * file never holds a typed password.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dorlevel.myjob.activity.AlterEmailActivity;
import com.dorlevel.myjob.activity.AlterPwdActivity;
import com.dorlevel.myjob.activity.ForgetPwdActivity;
import com.dorlevel.myjob.activity.LoginActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(AppRunner.class)
public class AccountTest {

	/**
	 * Index of the person-centre entry in home's gv_option grid; while logged out, clicking it
	 * raises the login prompt.
	 */
	private static final int PERSON_CENTRE = 4;

	@Test
	public void newAccountRegistersAndLandsOnHomeLoggedIn() {
		MainActivity home;
		// The property is cleared in finally so that later tests in the same JVM see no located
		// city.
		System.setProperty("myjob.location.city", "成都市");
		try {
			// the located city picks the account's city mark
			home = TestApp.home();
			TestApp.locate();
			// The wait stays inside try so the property remains set until tv_address shows the
			// city.
			TestApp.waitFor("the located city", () -> "成都市".equals(TestApp.text(home, R.id.tv_address)));
		} finally {
			System.clearProperty("myjob.location.city");
		}
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);
		// A fresh address on each run, so registering never meets the "already registered" refusal
		// shown in the next test.
		String name = "t" + System.nanoTime() + "@example.com";

		RegisterActivity register = register(login, name, "pass123");

		// Success closes the register screen; its result is handed to login explicitly, after
		// which login must close as well.
		assertTrue(register.isFinishing());
		assertNoPlainPassword("pass123");
		TestApp.deliverResult(login, register);
		assertTrue(login.isFinishing());
		backTo(home);
		// The labels carry two spaces: 注  销 while logged in and 登  录 while logged out.
		assertEquals("注  销", TestApp.text(home, R.id.tv_login));
		assertEquals(name + "，欢迎来到我的工作网", TestApp.text(home, R.id.txt_welcome_banner));
		assertEquals(View.VISIBLE, home.findViewById(R.id.txt_welcome_banner).getVisibility());
	}

	@Test
	public void registerChecksItsFieldsAndShowsTheServersRefusal() {
		MainActivity home = TestApp.home();
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);
		TestApp.click(login, R.id.tV_login_title);
		RegisterActivity register = TestApp.next(login, RegisterActivity.class);

		// Each row holds an account, a password, a confirmation and the expected toast, and each
		// breaks exactly one rule. "abc12" has 5 characters and 25 is too many, so passwords must
		// be 6 to 24 letters or digits; "zhangwei" fails because it is neither an email nor a
		// mobile number.
		String[][] cases = {
				{ "", "abc123", "abc123", "账号不能为空" },
				{ "zhangwei", "abc123", "abc123", "您输入账号不是有效的邮箱地址或手机号" },
				{ "a@example.com", "", "abc123", "密码不能为空" },
				{ "a@example.com", "abc 12", "abc123", "密码只能是字母或数字" },
				{ "a@example.com", "abc123", "", "确认密码不能为空" },
				{ "a@example.com", "abc123", "abc_12", "确认密码只能是字母或数字" },
				{ "a@example.com", "abc123", "abc124", "两次输入的密码不一致" },
				{ "a@example.com", "abc12", "abc12", "密码最少为6位" },
				{ "a@example.com", "a123456789012345678901234", "a123456789012345678901234", "密码最多为24位" },
		};
		for (String[] c : cases) {
			TestApp.fillRegister(register, c[0], c[1], c[2]);
			// The message joins the row's three inputs, so a failure shows which case broke.
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], TestApp.toast());
		}

		// a mobile number is an account too; this one is taken
		TestApp.fillRegister(register, "13900001111", "abc123", "abc123");
		// This is the server's answer rather than a local check, so it is waited for instead of
		// read at once.
		TestApp.waitForToast("该用户名已被注册");
		// A refusal leaves the screen open for another try.
		assertFalse(register.isFinishing());
	}

	@Test
	public void logOutFromHomeThenLogInThroughTheLoginGate() {
		MainActivity home = TestApp.home();
		TestApp.click(home, R.id.tv_login);
		logIn(TestApp.next(home, LoginActivity.class), "13900001111", "test888");
		assertNoPlainPassword("test888");
		backTo(home);
		assertEquals("注  销", TestApp.text(home, R.id.tv_login));

		TestApp.click(home, R.id.tv_login);
		// While logged in, the same home button logs out, but only after a confirmation dialog.
		assertEquals("是否要退出", shadowOf(TestApp.dialog()).getMessage().toString());
		TestApp.confirm();
		assertEquals("注销成功", TestApp.toast());
		assertEquals("登  录", TestApp.text(home, R.id.tv_login));
		assertEquals(View.GONE, home.findViewById(R.id.txt_welcome_banner).getVisibility());

		// With no one logged in, the person-centre entry asks to log in, and confirming opens
		// LoginActivity from home.
		TestApp.clickItem(home, R.id.gv_option, PERSON_CENTRE);
		assertEquals("您还没有登录，是否登录？", shadowOf(TestApp.dialog()).getMessage().toString());
		TestApp.confirm();
		logIn(TestApp.next(home, LoginActivity.class), "13900001111", "test888");
		backTo(home);
		assertEquals("注  销", TestApp.text(home, R.id.tv_login));
		assertEquals("13900001111，欢迎来到我的工作网", TestApp.text(home, R.id.txt_welcome_banner));
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() {
		MainActivity home = TestApp.home();
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);

		// These are the same password rules as register, with no confirmation field and no row for
		// account format.
		String[][] cases = {
				{ "", "abc123", "账号不能为空" },
				{ "zhangwei@example.com", "", "密码不能为空" },
				{ "zhangwei@example.com", "abc-123", "密码只能是字母或数字" },
				{ "zhangwei@example.com", "abc12", "密码最少为6位" },
				{ "zhangwei@example.com", "a123456789012345678901234", "密码最多为24位" },
		};
		for (String[] c : cases) {
			TestApp.fillLogin(login, c[0], c[1]);
			assertEquals(c[0] + "/" + c[1], c[2], TestApp.toast());
		}

		// abc124 is one character off this account's password abc123, so the server answers 密码错误
		// and the screen stays open.
		TestApp.fillLogin(login, "zhangwei@example.com", "abc124");
		TestApp.waitForToast("密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() {
		MainActivity home = TestApp.home();
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);
		String name = "t" + System.nanoTime() + "@example.com";
		// register returns once 注册成功 shows; passing its result to login logs the new account in.
		TestApp.deliverResult(login, register(login, name, "first111"));
		backTo(home);

		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_alter_password);
		AlterPwdActivity alter = TestApp.next(centre, AlterPwdActivity.class);
		// Only the next ChangePassword.aspx call gets an error page, so the first submit fails and
		// the identical second one succeeds.
		AppRunner.SERVER.errorPageNext("ChangePassword.aspx");
		fillAlterPwd(alter, "first111", "second22", "second22");
		TestApp.waitForToast("修改失败");
		assertFalse(alter.isFinishing());
		fillAlterPwd(alter, "first111", "second22", "second22");
		TestApp.waitForToast("修改成功");
		assertTrue(alter.isFinishing());
		assertNoPlainPassword("second22");
		// On success the screen goes on to MainActivity.
		TestApp.next(alter, MainActivity.class);

		TestApp.click(centre, R.id.btn_person_center_logout);
		assertEquals("是否要退出", shadowOf(TestApp.dialog()).getMessage().toString());
		TestApp.confirm();
		assertEquals("注销成功", TestApp.toast());
		// Logging out from the person centre also closes it.
		assertTrue(centre.isFinishing());
		backTo(home);
		assertEquals("登  录", TestApp.text(home, R.id.tv_login));

		TestApp.click(home, R.id.tv_login);
		login = TestApp.next(home, LoginActivity.class);
		// The old password is refused, which shows the change reached the server and not just the
		// device.
		TestApp.fillLogin(login, name, "first111");
		TestApp.waitForToast("密码错误");
		logIn(login, name, "second22");
		backTo(home);
		assertEquals("注  销", TestApp.text(home, R.id.tv_login));
	}

	@Test
	public void alterPasswordChecksItsFields() {
		MainActivity home = TestApp.home();
		TestApp.click(home, R.id.tv_login);
		logIn(TestApp.next(home, LoginActivity.class), "13900001111", "test888");
		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_alter_password);
		AlterPwdActivity alter = TestApp.next(centre, AlterPwdActivity.class);

		// The old-password checks come first; the wrong old password test889 is also read at once
		// with toast() rather than waited for.
		String[][] cases = {
				{ "", "abc123", "abc123", "旧密码不能为空" },
				{ "test#88", "abc123", "abc123", "旧密码只能是字母或数字" },
				{ "test889", "abc123", "abc123", "旧密码错误" },
				{ "test888", "", "abc123", "密码不能为空" },
				{ "test888", "abc.123", "abc123", "密码只能是字母或数字" },
				{ "test888", "abc123", "", "确认密码不能为空" },
				{ "test888", "abc123", "abc/123", "确认密码只能是字母或数字" },
				{ "test888", "abc123", "abc321", "两次输入的密码不一致" },
				{ "test888", "abc12", "abc12", "密码最少为6位" },
				{ "test888", "a123456789012345678901234", "a123456789012345678901234", "密码最多为24位" },
		};
		for (String[] c : cases) {
			fillAlterPwd(alter, c[0], c[1], c[2]);
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], TestApp.toast());
		}
		// No row passes every check, so the screen is still open.
		assertFalse(alter.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheMailedCode() {
		MainActivity home = TestApp.home();
		// The new account is left logged in, with password abc123 as the later logins show; the
		// click and confirm that follow log it out.
		String name = TestApp.register(home);
		TestApp.click(home, R.id.tv_login);
		TestApp.confirm();
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);
		TestApp.click(login, R.id.tV_login_forgetpwd);
		ForgetPwdActivity forget = TestApp.next(login, ForgetPwdActivity.class);

		TestApp.click(forget, R.id.layout_get_code);
		assertEquals("邮箱不能为空", TestApp.toast());
		TestApp.type(forget, R.id.et_forget_pwd_mail, "nobody" + System.nanoTime() + "@example.com");
		TestApp.click(forget, R.id.layout_get_code);
		TestApp.waitForToast("该邮箱未注册");
		TestApp.type(forget, R.id.et_forget_pwd_mail, name);
		// This also leaves the account's address typed in the mail field for the submits below.
		String code = mailedCode(forget, name);

		fillForget(forget, "", "second22", "second22");
		assertEquals("验证码不能为空", TestApp.toast());
		fillForget(forget, code, "second22", "second23");
		assertEquals("两次输入的密码不一致", TestApp.toast());
		fillForget(forget, "wrong", "second22", "second22");
		TestApp.waitForToast("验证码错误");
		// The first submit meets an error page and toasts 修改失败, and the repeated submit gets 修改成功.
		TestApp.errorPageThenAnswer("ForgetPassword.aspx", () -> fillForget(forget, code, "second22", "second22"), "修改失败", "修改成功");
		assertTrue(forget.isFinishing());

		// Login is still open under the closed reset screen, so the check runs there: the
		// registration password abc123 now fails.
		TestApp.fillLogin(login, name, "abc123");
		TestApp.waitForToast("密码错误");
		logIn(login, name, "second22");
	}

	@Test
	public void changedEmailIsTheOneThatLogsIn() {
		MainActivity home = TestApp.home();
		String name = TestApp.register(home);
		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_alter_email);
		AlterEmailActivity alter = TestApp.next(centre, AlterEmailActivity.class);

		TestApp.click(alter, R.id.txt_submit);
		assertEquals("邮箱不能为空", TestApp.toast());
		TestApp.type(alter, R.id.et_new_mail, "zhangwei@example");
		TestApp.click(alter, R.id.txt_submit);
		assertEquals("邮箱格式不正确", TestApp.toast());
		TestApp.type(alter, R.id.et_new_mail, "zhangwei@example.com");
		TestApp.click(alter, R.id.txt_submit);
		// This address belongs to another account.
		TestApp.waitForToast("该邮箱已被其他账号使用");
		String mail = "m" + System.nanoTime() + "@example.com";
		TestApp.type(alter, R.id.et_new_mail, mail);
		TestApp.errorPageThenAnswer("ChangeEmail.aspx", () -> TestApp.click(alter, R.id.txt_submit), "修改失败", "修改成功");
		assertTrue(alter.isFinishing());

		TestApp.click(centre, R.id.btn_person_center_logout);
		TestApp.confirm();
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);
		TestApp.fillLogin(login, name, "abc123");
		// The old address no longer names any account, so the answer is 用户不存在 rather than 密码错误.
		TestApp.waitForToast("用户不存在");
		logIn(login, mail, "abc123");
	}

	/** Opens register from login and registers; returns the register screen once it answered. */
	private static RegisterActivity register(LoginActivity login, String name, String pwd) {
		TestApp.click(login, R.id.tV_login_title);
		RegisterActivity register = TestApp.next(login, RegisterActivity.class);
		TestApp.fillRegister(register, name, pwd, pwd);
		TestApp.waitForToast("注册成功");
		return register;
	}

	private static void logIn(LoginActivity login, String name, String pwd) {
		TestApp.fillLogin(login, name, pwd);
		// Success both shows a toast and closes the login screen.
		TestApp.waitForToast("登录成功");
		assertTrue(login.isFinishing());
	}

	/** The app keeps no password on the device as it was typed. */
	private static void assertNoPlainPassword(String pwd) {
		// Reads the same "myjob" file that ShareData.init opens and fails if any stored value
		// equals the typed password; a stored value in any other form does not match.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("myjob", Context.MODE_PRIVATE).getAll().containsValue(pwd));
	}

	private static void fillAlterPwd(AlterPwdActivity alter, String old, String pwd, String again) {
		TestApp.type(alter, R.id.et_old_pwd, old);
		TestApp.type(alter, R.id.et_new_pwd, pwd);
		TestApp.type(alter, R.id.et_new_pwd_again, again);
		TestApp.click(alter, R.id.txt_submit);
	}

	private static void fillForget(ForgetPwdActivity forget, String code, String pwd, String again) {
		TestApp.type(forget, R.id.et_forget_pwd_code, code);
		TestApp.type(forget, R.id.et_forgetpwd_pwd, pwd);
		TestApp.type(forget, R.id.et_forgetpwd_again, again);
		TestApp.click(forget, R.id.txt_complete);
	}

	/** Asks for a code and reads it where the server stand-in "mails" it: a line on standard output. */
	private static String mailedCode(ForgetPwdActivity forget, String mail) {
		// Output is redirected only while the code is requested, and restored in finally even if
		// the wait fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Auto-flush is on and the charset is UTF-8, the same charset used to decode the captured
		// text below.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			TestApp.click(forget, R.id.layout_get_code);
			TestApp.waitForToast("验证码已发送");
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile("mail to " + Pattern.quote(mail) + ": 验证码 (\\d{6})").matcher(printed.toString(StandardCharsets.UTF_8));
		// When nothing matches, the failure message is everything that was printed.
		assertTrue(printed.toString(StandardCharsets.UTF_8), m.find());
		return m.group(1);
	}

	/** The user comes back to a screen once the screens above it have closed. */
	private static void backTo(Activity a) {
		// Pausing and then resuming runs home's lifecycle callbacks, so the login label checked
		// afterwards reflects the new state.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
	}
}
