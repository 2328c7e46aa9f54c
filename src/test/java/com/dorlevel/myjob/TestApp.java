package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.activity.AddressActivity;
import com.dorlevel.myjob.activity.CommonShowListActvity;
import com.dorlevel.myjob.activity.EducationExperienceActivity;
import com.dorlevel.myjob.activity.LoginActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.MajorActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.PositionCompanyDetailActivity;
import com.dorlevel.myjob.activity.PositionListWithMultiConditionActivity;
import com.dorlevel.myjob.activity.PositionSearchActivity;
import com.dorlevel.myjob.activity.ProfessionFirstSecondRankForMultiActivity;
import com.dorlevel.myjob.activity.ProfessionThirdRankForMultiActivity;
import com.dorlevel.myjob.activity.RegisterActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.myjob.service.LocationService;
import com.lidroid.xutils.DbUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: starts it, follows the screens it opens, and waits for the
 * server's answers, which arrive on the main looper.
 */
public final class TestApp {

	private TestApp() {
	}

	/** Runs the main looper until the condition holds (the HTTP threads answer meanwhile). */
	public static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Waits for the start-up copy of the local database to be opened. getDb() may still hold the
	 * copy of an earlier test in the same sandbox, so this waits for it to change.
	 */
	public static DbUtils db() {
		final DbUtils stale = MyjobApplication.getDb();
		waitFor("the local database", () -> MyjobApplication.getDb() != null && MyjobApplication.getDb() != stale);
		return MyjobApplication.getDb();
	}

	/** The program's start: the database ready, then the launcher activity. */
	public static MainActivity home() {
		db();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the activity that the given one started last (explicit intents only). */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " but got " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Hands the result a finished screen set back to the screen that opened it, under the request
	 * code the caller started it with. (Robolectric's receiveResult looks the code up by the
	 * intent's filter, so a picker that starts another copy of itself would get the inner code.)
	 * Hand nested results back innermost first: the started screens are taken last in, first out.
	 */
	public static void deliverResult(Activity caller, Activity finished) {
		int requestCode = shadowOf(caller).getNextStartedActivityForResult().requestCode;
		shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
	}

	public static void clickItem(Activity a, int listId, int position) {
		AdapterView<?> list = a.findViewById(listId);
		list.performItemClick(null, position, position);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Waits for the given toast; toasts come from the answers of the server. The toasts are then
	 * cleared, so that waiting for the same text again waits for the next answer.
	 */
	public static void waitForToast(String expected) {
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/**
	 * Takes the step twice: first the server stand-in answers it with an HTML error page and the
	 * failure toast shows, then the server answers it.
	 */
	public static void errorPageThenAnswer(String api, Runnable step, String failed, String answered) {
		AppRunner.SERVER.errorPageNext(api);
		step.run();
		waitForToast(failed);
		step.run();
		waitForToast(answered);
	}

	public static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog shown", d);
		return d;
	}

	public static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the location service the home screen started. */
	public static void locate() {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		waitFor("a location fix", () -> true);
	}

	/** Types the account and password in the login screen and taps its OK. */
	public static void fillLogin(LoginActivity login, String account, String password) {
		type(login, R.id.et_login_num, account);
		type(login, R.id.et_login_pwd, password);
		click(login, R.id.bT_login_ok);
	}

	/** Logs in from the home screen's login label and waits for the login screen to close. */
	public static void login(MainActivity home, String account, String password) {
		click(home, R.id.tv_login);
		LoginActivity login = next(home, LoginActivity.class);
		fillLogin(login, account, password);
		waitFor("the login", login::isFinishing);
	}

	/** Types the account and the password twice in the register screen and taps its OK. */
	public static void fillRegister(RegisterActivity register, String account, String password, String passwordAgain) {
		type(register, R.id.et_register_mail, account);
		type(register, R.id.et_register_pwd, password);
		type(register, R.id.et_register_pwd_again, passwordAgain);
		click(register, R.id.btn_register_ok);
	}

	/**
	 * Registers a fresh e-mail account with the password abc123 from the home screen's login
	 * label, which logs it in; returns the account.
	 */
	public static String register(MainActivity home) {
		String account = "t" + System.nanoTime() + "@example.com";
		click(home, R.id.tv_login);
		LoginActivity login = next(home, LoginActivity.class);
		click(login, R.id.tV_login_title);
		RegisterActivity register = next(login, RegisterActivity.class);
		fillRegister(register, account, "abc123", "abc123");
		waitFor("the registration", register::isFinishing);
		return account;
	}

	/** Opens the personal centre from home grid entry 4. */
	public static PersonCenterActivity personCentre(MainActivity home) {
		clickItem(home, R.id.gv_option, 4);
		return next(home, PersonCenterActivity.class);
	}

	/** Opens the résumé manager from home grid entry 6. */
	public static ResumeManageActivity resumeManager(MainActivity home) {
		clickItem(home, R.id.gv_option, 6);
		return next(home, ResumeManageActivity.class);
	}

	/** A keyword search from home grid entry 0, its first page loaded (the list's header is row 0). */
	public static PositionListWithMultiConditionActivity search(MainActivity home, String keyword) {
		clickItem(home, R.id.gv_option, 0);
		PositionSearchActivity search = next(home, PositionSearchActivity.class);
		type(search, R.id.et_position_search, keyword);
		click(search, R.id.btn_position_search_ok);
		PositionListWithMultiConditionActivity list = next(search, PositionListWithMultiConditionActivity.class);
		waitFor("the search result", () -> positionNames(list, R.id.ref_lv_position).size() > 0);
		return list;
	}

	/** Opens the position at a row of a position list and waits for the position and its company. */
	public static PositionCompanyDetailActivity openRow(PositionListWithMultiConditionActivity list, int position) {
		clickItem(list, R.id.ref_lv_position, position);
		PositionCompanyDetailActivity detail = next(list, PositionCompanyDetailActivity.class);
		waitFor("the position and its company", () -> detail.findViewById(R.id.ll_company_detail_body).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The position names of a list's rows, headers left out; none while the list has no adapter. */
	public static List<String> positionNames(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof PositionSimple) {
				names.add(((PositionSimple) list.getAdapter().getItem(i)).positionName);
			}
		}
		return names;
	}

	/** The row view shown for the list position, after laying the list out. */
	public static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Picks a date (month 1 to 12) in the date dialog the row opens. */
	public static void pickDate(Activity a, int row, int year, int month, int day) {
		click(a, row);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the row at position of the CommonShowListActvity list that the row opens. */
	public static void pickFromList(Activity a, int row, int position) {
		click(a, row);
		CommonShowListActvity list = next(a, CommonShowListActvity.class);
		clickItem(list, R.id.common_show_list, position);
		deliverResult(a, list);
	}

	/**
	 * Follows the address picker the row opens through the list positions given, one per level
	 * (a hot city at once, or a province, then its city), and hands the pick back level by level.
	 */
	public static void pickAddress(Activity a, int row, int... positions) {
		click(a, row);
		List<Activity> chain = new ArrayList<Activity>();
		chain.add(a);
		for (int position : positions) {
			AddressActivity level = next(chain.get(chain.size() - 1), AddressActivity.class);
			clickItem(level, R.id.lv_address, position);
			chain.add(level);
		}
		for (int i = chain.size() - 1; i > 0; i--) {
			deliverResult(chain.get(i - 1), chain.get(i));
		}
	}

	/**
	 * Opens the profession picker from the row, picks the given rows of the second rank 软件开发
	 * (row 2 of the first screen; row 1 of the next stands for all of it) and hands the pick back.
	 */
	public static void pickProfessions(Activity a, int row, int... positions) {
		click(a, row);
		ProfessionFirstSecondRankForMultiActivity ranks = next(a, ProfessionFirstSecondRankForMultiActivity.class);
		clickItem(ranks, R.id.lv_profession, 2);
		ProfessionThirdRankForMultiActivity third = next(ranks, ProfessionThirdRankForMultiActivity.class);
		for (int position : positions) {
			clickItem(third, R.id.lv_profession, position);
		}
		click(third, R.id.txt_ok);
		deliverResult(ranks, third);
		click(ranks, R.id.txt_ok);
		deliverResult(a, ranks);
	}

	/** Picks the major 工学, then 计算机类, in the education editor. */
	public static void pickMajor(EducationExperienceActivity education) {
		click(education, R.id.layout_major);
		MajorActivity first = next(education, MajorActivity.class);
		clickItem(first, R.id.lv_major, 6);
		MajorActivity second = next(first, MajorActivity.class);
		clickItem(second, R.id.lv_major, 0);
		deliverResult(first, second);
		deliverResult(education, first);
	}
}
