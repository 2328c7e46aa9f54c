package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.dorlevel.myjob.activity.AlterEmailActivity;
import com.dorlevel.myjob.activity.AlterPwdActivity;
import com.dorlevel.myjob.activity.ApplyRecordActivity;
import com.dorlevel.myjob.activity.AttentionMeActivity;
import com.dorlevel.myjob.activity.CollectedPositionActivity;
import com.dorlevel.myjob.activity.LookedPositionActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.PositionSearchActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;
import com.dorlevel.myjob.activity.ScreenCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppRunner.class)
public class PersonCenterTest {

	/**
	 * The question the centre asks when the logged-in account has no résumé. It is compared with
	 * the dialog's message, so it must match the app's text exactly.
	 */
	private static final String NO_RESUME = "您还没有简历，是否去完善简历？";

	@Test
	public void summaryShowsTheServersUserInfo() {
		MainActivity home = TestApp.home();
		PersonCenterActivity centre = openAs(home, "zhangwei@example.com", "abc123");

		// login stored the account name; the server's summary names the résumé's owner
		TestApp.waitFor("the user info", () -> "张伟".equals(TestApp.text(centre, R.id.txt_personal_center_name)));
		// The phone, the public-state label and the checked toggle come from the same summary as
		// the name, so they are read only after the wait above has seen the name.
		assertEquals("13812345678", TestApp.text(centre, R.id.txt_personal_center_phone));
		assertEquals("简历状态（公开）", TestApp.text(centre, R.id.txt_resume_state));
		assertTrue(((ToggleButton) centre.findViewById(R.id.btn_toggle_change_resume_state)).isChecked());
		ImageView portrait = centre.findViewById(R.id.img_portrait);
		// getCreatedFromResId gives the drawable resource the portrait was built from; this
		// account is expected to get man_header.
		assertEquals(R.drawable.man_header, shadowOf(portrait.getDrawable()).getCreatedFromResId());

		TestApp.click(centre, R.id.btn_personal_center_back);
		// The back button finishes the centre instead of starting another screen.
		assertTrue(centre.isFinishing());
	}

	@Test
	public void entriesOpenTheirScreens() {
		MainActivity home = TestApp.home();
		PersonCenterActivity centre = openAs(home, "zhangwei@example.com", "abc123");

		// TestApp.next is given the class each entry is expected to start, and the same centre
		// instance is tapped for all eight entries.
		TestApp.click(centre, R.id.txt_notify_with_person_center);
		TestApp.next(centre, ApplyRecordActivity.class);
		TestApp.click(centre, R.id.txt_collected_position);
		TestApp.next(centre, CollectedPositionActivity.class);
		TestApp.click(centre, R.id.txt_looked_self);
		TestApp.next(centre, AttentionMeActivity.class);
		TestApp.click(centre, R.id.txt_looked_position);
		TestApp.next(centre, LookedPositionActivity.class);
		TestApp.click(centre, R.id.txt_position_search);
		TestApp.next(centre, PositionSearchActivity.class);
		TestApp.click(centre, R.id.btn_screen_company);
		TestApp.next(centre, ScreenCompanyActivity.class);
		TestApp.click(centre, R.id.txt_alter_password);
		TestApp.next(centre, AlterPwdActivity.class);
		TestApp.click(centre, R.id.txt_alter_email);
		TestApp.next(centre, AlterEmailActivity.class);
	}

	@Test
	public void refreshResume() {
		MainActivity home = TestApp.home();
		PersonCenterActivity centre = openAs(home, "zhangwei@example.com", "abc123");

		// errorPageThenAnswer takes the server page, the action, and the failure and success
		// toasts: the refresh is expected to show 刷新失败 (refresh failed) and then 刷新成功 (refresh
		// succeeded).
		TestApp.errorPageThenAnswer("refurbishResume.aspx", () -> TestApp.click(centre, R.id.txt_personal_center_reflesh_brief), "刷新失败", "刷新成功");
	}

	@Test
	public void toggleMakesTheResumeSecretAndPublicAgain() {
		MainActivity home = TestApp.home();
		PersonCenterActivity centre = openAs(home, "zhangwei@example.com", "abc123");
		// The test waits for the summary first, so the toggle starts checked, meaning public,
		// before it is tapped.
		TestApp.waitFor("the user info", () -> "张伟".equals(TestApp.text(centre, R.id.txt_personal_center_name)));

		// After errorPageNext on ChangeResumeState.aspx, the first tap is expected to show 修改失败
		// and leave the toggle checked, so a failed change must not flip the local state.
		AppRunner.SERVER.errorPageNext("ChangeResumeState.aspx");
		TestApp.click(centre, R.id.btn_toggle_change_resume_state);
		TestApp.waitForToast("修改失败");
		assertTrue(((ToggleButton) centre.findViewById(R.id.btn_toggle_change_resume_state)).isChecked());
		// The second tap is expected to succeed and make the résumé secret (保密).
		TestApp.click(centre, R.id.btn_toggle_change_resume_state);
		TestApp.waitForToast("修改成功");
		assertEquals("简历状态（保密）", TestApp.text(centre, R.id.txt_resume_state));
		// reopen logs out and back in, so this label comes from the server rather than from the
		// old screen's state.
		assertEquals("简历状态（保密）", TestApp.text(reopen(home, centre), R.id.txt_resume_state));

		// The test switches back to public from a fresh centre. Without this,
		// summaryShowsTheServersUserInfo, which expects 公开 for the same account, would depend on
		// test order.
		PersonCenterActivity again = reopen(home, centre);
		TestApp.click(again, R.id.btn_toggle_change_resume_state);
		TestApp.waitForToast("修改成功");
		assertEquals("简历状态（公开）", TestApp.text(again, R.id.txt_resume_state));
		assertEquals("简历状态（公开）", TestApp.text(reopen(home, again), R.id.txt_resume_state));
	}

	@Test
	public void withoutAResumeItsActionsAskForOne() {
		MainActivity home = TestApp.home();
		// The state label is awaited instead of the name, because this account is not expected to
		// show 张伟.
		PersonCenterActivity centre = openAs(home, "13900001111", "test888");
		TestApp.waitFor("the user info", () -> "简历状态（公开）".equals(TestApp.text(centre, R.id.txt_resume_state)));
		ToggleButton toggle = centre.findViewById(R.id.btn_toggle_change_resume_state);

		TestApp.click(centre, R.id.btn_toggle_change_resume_state);
		// Tapping the toggle without a résumé only asks NO_RESUME and leaves the toggle checked.
		assertEquals(NO_RESUME, shadowOf(TestApp.dialog()).getMessage().toString());
		assertTrue(toggle.isChecked());
		TestApp.dialog().dismiss();

		// Each of these three entries only asks the question and starts no activity. The dialog is
		// dismissed so that the next tap's dialog is the one read.
		for (int id : new int[] { R.id.txt_personal_center_reflesh_brief, R.id.txt_notify_with_person_center, R.id.txt_looked_self }) {
			TestApp.click(centre, id);
			assertEquals(NO_RESUME, shadowOf(TestApp.dialog()).getMessage().toString());
			assertNull(shadowOf(centre).getNextStartedActivity());
			TestApp.dialog().dismiss();
		}
		// Confirming the question opens the résumé manager.
		TestApp.click(centre, R.id.txt_looked_self);
		TestApp.confirm();
		TestApp.next(centre, ResumeManageActivity.class);
	}

	@Test
	public void blockedCompaniesStayBlocked() {
		MainActivity home = TestApp.home();
		// A freshly registered user is used, so the counts below are 1 and then 2 regardless of
		// what other tests block.
		TestApp.register(home);
		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.btn_screen_company);
		ScreenCompanyActivity screen = TestApp.next(centre, ScreenCompanyActivity.class);

		// A name of a single space counts as empty and is rejected with 企业名称不能为空 (company name
		// cannot be empty) without adding a row.
		block(screen, " ");
		assertEquals("企业名称不能为空", TestApp.toast());
		// ScreenCompany.aspx fails once with 屏蔽失败 and then succeeds with 屏蔽成功, and the list
		// reaches exactly one row.
		TestApp.errorPageThenAnswer("ScreenCompany.aspx", () -> block(screen, "成都天府软件股份有限公司"), "屏蔽失败", "屏蔽成功");
		TestApp.waitFor("the first company", () -> blocked(screen).size() == 1);
		block(screen, "蓉信网络");
		TestApp.waitFor("the second company", () -> blocked(screen).size() == 2);

		TestApp.click(screen, R.id.imgVi_back);
		assertTrue(screen.isFinishing());
		TestApp.click(centre, R.id.btn_screen_company);
		ScreenCompanyActivity again = TestApp.next(centre, ScreenCompanyActivity.class);
		// A new ScreenCompanyActivity shows both names, in the order they were blocked, after the
		// first screen is closed.
		TestApp.waitFor("the blocked companies", () -> blocked(again).equals(Arrays.asList("成都天府软件股份有限公司", "蓉信网络")));
	}

	/** Taps the add row, types the name in its dialog and confirms. */
	private static void block(ScreenCompanyActivity screen, String company) {
		// The add dialog's content view is cast straight to EditText, so this helper relies on the
		// dialog's view being that single field.
		TestApp.click(screen, R.id.ll_add_screen_company);
		((EditText) shadowOf(TestApp.dialog()).getView()).setText(company);
		TestApp.confirm();
	}

	/**
	 * Reads the names straight from the list's adapter, whose items are Strings, so it needs no
	 * laid-out rows; an empty adapter gives an empty list.
	 */
	private static List<String> blocked(ScreenCompanyActivity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.lv_screen_company)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	/** Logs in from the home label and opens the personal centre from the home grid. */
	private static PersonCenterActivity openAs(MainActivity home, String name, String pwd) {
		TestApp.login(home, name, pwd);
		return TestApp.personCentre(home);
	}

	/**
	 * Logs out in the personal centre, logs in again and opens it anew: login stores the account
	 * name, so the résumé's name shows once the server's summary has arrived.
	 */
	private static PersonCenterActivity reopen(MainActivity home, PersonCenterActivity centre) {
		// Logout asks for confirmation, and the confirm must happen before logging in again.
		TestApp.click(centre, R.id.btn_person_center_logout);
		TestApp.confirm();
		PersonCenterActivity next = openAs(home, "zhangwei@example.com", "abc123");
		TestApp.waitFor("the user info", () -> "张伟".equals(TestApp.text(next, R.id.txt_personal_center_name)));
		return next;
	}
}
