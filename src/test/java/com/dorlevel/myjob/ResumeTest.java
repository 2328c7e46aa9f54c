/*
 * Drives the résumé screens end to end against AppRunner.SERVER through the TestApp helpers. A
 * newly registered user fills the four sections in their picker screens, previews them as text
 * rows and submits. A fresh login must then pull the same résumé back from the server, and later
 * edits of a section must reach it. Every test registers its own account, so no test depends on
 * another's user. fillResume and submitAndLogInAfresh hold the shared steps, and each picker's
 * result is handed back with deliverResult, innermost screen first.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorlevel.myjob.activity.AddressCityForMultiActivity;
import com.dorlevel.myjob.activity.AddressProvinceForMultiActivity;
import com.dorlevel.myjob.activity.AttentionMeActivity;
import com.dorlevel.myjob.activity.CommonShowListActvity;
import com.dorlevel.myjob.activity.EducationExperienceActivity;
import com.dorlevel.myjob.activity.IndustryActivity;
import com.dorlevel.myjob.activity.InputEditActivity;
import com.dorlevel.myjob.activity.JobIntentSionActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.PersonalInformationActivity;
import com.dorlevel.myjob.activity.PreviewResumeActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;
import com.dorlevel.myjob.activity.WorkExperienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The résumé behind home grid entry 6: the four sections filled through their pickers, preview,
 * submit, the sync from the server on a fresh login, and a later edit of a section.
 */
@RunWith(AppRunner.class)
public class ResumeTest {

	/**
	 * The four progress labels of the résumé manager, one per section; the tests check that all of
	 * them read 已完成 once the sections are saved.
	 */
	private static final int[] PROGRESS = { R.id.resume_manage_personal_info_progress,
			R.id.resume_manage_educate_progress, R.id.resume_manage_experience_progress,
			R.id.resume_manage_over_progress };

	@Test
	public void newUserFillsTheFourSectionsPreviewsAndSubmits() {
		MainActivity home = TestApp.home();
		TestApp.register(home);
		ResumeManageActivity manager = TestApp.resumeManager(home);
		TestApp.click(manager, R.id.btn_preview);
		// The refusal is read straight from the latest toast without waiting, so it must appear
		// during the click itself.
		assertEquals("请填写个人信息", TestApp.toast());

		fillResume(manager);
		// A new manager is opened from home, so the labels checked belong to a screen started
		// after all four sections were saved.
		manager = TestApp.resumeManager(home);
		for (int id : PROGRESS) {
			assertEquals("已完成", TestApp.text(manager, id));
		}
		TestApp.click(manager, R.id.btn_preview);
		// previewRows flattens the groups into text rows. containsAll ignores order and extra
		// rows, and rows.toString() as the message prints every row when one is missing.
		List<String> rows = previewRows(TestApp.next(manager, PreviewResumeActivity.class));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("李雷 | 男 | 1990-05-12", "工作经验： 1-3年",
				"现居住地: 成都", "户口所在地: 北京", "最高学历： 本科", "学校： 四川大学", "专业： 计算机类", "公司： 云帆科技",
				"工作描述： 负责接口开发", "行业： 计算机软件", "公司性质: 不限", "期望工作职业： Java开发工程师,Android开发工程师",
				"期望工作地点： 成都市", "期望工作性质： 全职", "到岗时间： 随时到岗", "期望月薪： 面议", "期望工作行业： 互联网/电子商务",
				"自我评价： 踏实肯干")));

		// Arms an HTML error page for the next Resume.aspx request, so the first commit fails and
		// the button can be checked as still there for a retry.
		AppRunner.SERVER.errorPageNext("Resume.aspx");
		TestApp.click(manager, R.id.btn_preview_commit);
		// The latest dialog is the one the commit shows while it waits; its closing marks the
		// failed answer as handled.
		TestApp.waitFor("the error page", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.btn_preview_commit).getVisibility());
		TestApp.click(manager, R.id.btn_preview_commit);
		TestApp.waitForToast("提交简历成功");
		// Only the successful submit hides the commit button, and the sync test later finds it
		// still INVISIBLE.
		assertEquals(View.INVISIBLE, manager.findViewById(R.id.btn_preview_commit).getVisibility());
		// 关注我的企业 now finds a résumé id instead of asking for a résumé
		TestApp.clickItem(home, R.id.gv_option, 8);
		// next fails unless the tap started AttentionMeActivity, so reaching it is the check.
		TestApp.next(home, AttentionMeActivity.class);
		// the personal centre learns of it from the server, and the stored id is the server's
		PersonCenterActivity centre = TestApp.personCentre(home);
		// The name label fills in from the server's answer, so the test waits for 李雷 instead of
		// reading it once.
		TestApp.waitFor("the résumé's name", () -> "李雷".equals(TestApp.text(centre, R.id.txt_personal_center_name)));
		TestApp.click(centre, R.id.txt_personal_center_reflesh_brief);
		TestApp.waitForToast("刷新成功");
	}

	/**
	 * After logging out and in again, the manager is filled from the server. All sections are
	 * complete, the commit button stays hidden, and the preview rows include the phone number and
	 * dates. The work place reads back as 成都, where the locally filled preview showed 成都市.
	 */
	@Test
	public void loggingInAfreshSyncsTheResumeBackWithNames() {
		MainActivity home = TestApp.home();
		ResumeManageActivity manager = submitAndLogInAfresh(home);
		for (int id : PROGRESS) {
			assertEquals("已完成", TestApp.text(manager, id));
		}
		assertEquals(View.INVISIBLE, manager.findViewById(R.id.btn_preview_commit).getVisibility());
		TestApp.click(manager, R.id.btn_preview);
		List<String> rows = previewRows(TestApp.next(manager, PreviewResumeActivity.class));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("李雷 | 男 | 1990-05-12", "手机号： 13800001234",
				"工作经验： 1-3年", "现居住地: 成都", "户口所在地: 北京", "最高学历： 本科", "开始工作时间： 2012-07-01",
				"开始时间： 2008-09-01", "结束时间： 2012-07-01", "学历： 本科", "专业： 计算机类", "结束时间： 2020-05-31",
				"行业： 计算机软件", "公司性质: 不限", "期望工作职业： Java开发工程师,Android开发工程师", "期望工作地点： 成都",
				"期望工作性质： 全职", "到岗时间： 随时到岗", "期望月薪： 面议", "期望工作行业： 互联网/电子商务")));
		// an error page in place of the résumé ends the loading
		AppRunner.SERVER.errorPageNext("ShowResume.aspx");
		// Opening the manager again starts a new ShowResume.aspx load, which gets the armed error
		// page; the test passes once the loading dialog closes.
		manager = TestApp.resumeManager(home);
		TestApp.waitFor("the error page", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Edits the intention of a synced résumé and checks that the save succeeds. An error page from
	 * each section's modify request must keep that editor open, and a later sync must show the
	 * saved salary.
	 */
	@Test
	public void aLaterEditOfASectionReachesTheServer() {
		MainActivity home = TestApp.home();
		ResumeManageActivity manager = submitAndLogInAfresh(home);

		TestApp.click(manager, R.id.over_plan);
		JobIntentSionActivity intention = TestApp.next(manager, JobIntentSionActivity.class);
		// The save label 保存并提交 and the prefilled 全职 show that the editor opened on the synced
		// intention.
		assertEquals("保存并提交", TestApp.text(intention, R.id.txt_save));
		assertEquals("全职", TestApp.text(intention, R.id.txt_intent_work_property));
		// Row 1 replaces the row 0 picked in fillResume; the final preview shows 期望月薪： 1000元以下,
		// where row 0 gave 面议.
		TestApp.pickFromList(intention, R.id.rty_intent_salary, 1);
		TestApp.click(intention, R.id.txt_save);
		TestApp.waitForToast("修改成功");
		// a section the server answers with an error page stays open, not shown as changed
		int[] sections = { R.id.personal_info, R.id.education_experience, R.id.work_experience, R.id.over_plan };
		// sections, editors and apis are parallel: index i pairs a manager row with the editor it
		// opens and the request its save sends.
		List<Class<? extends Activity>> editors = Arrays.asList(PersonalInformationActivity.class,
				EducationExperienceActivity.class, WorkExperienceActivity.class, JobIntentSionActivity.class);
		String[] apis = { "ModifyResumeBasic.aspx", "ModifyResumeEducate.aspx", "ModifyResumeWorkExperience.aspx", "ModifyResumeCareer.aspx" };
		for (int i = 0; i < sections.length; i++) {
			TestApp.click(manager, sections[i]);
			Activity editor = TestApp.next(manager, editors.get(i));
			// Armed after the editor is open and just before its save, so the error page answers
			// that section's modify request.
			AppRunner.SERVER.errorPageNext(apis[i]);
			TestApp.click(editor, R.id.txt_save);
			TestApp.waitForToast("提交修改信息失败");
			// The api name is the failure message, so a failing run names the section whose editor
			// closed.
			assertFalse(apis[i], editor.isFinishing());
		}

		// a new visit syncs the résumé from the server again
		manager = TestApp.resumeManager(home);
		// Waiting for the sync's toast makes the preview below reflect the server's copy.
		TestApp.waitForToast("获取简历成功");
		TestApp.click(manager, R.id.btn_preview);
		List<String> rows = previewRows(TestApp.next(manager, PreviewResumeActivity.class));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("期望月薪： 1000元以下", "期望工作性质： 全职",
				"期望工作行业： 互联网/电子商务", "行业： 计算机软件")));
	}

	/** A new user submits a full résumé, logs out and in again, and opens the synced manager. */
	private static ResumeManageActivity submitAndLogInAfresh(MainActivity home) {
		// register logs the new account in with the password abc123, which the login below reuses.
		String user = TestApp.register(home);
		ResumeManageActivity manager = TestApp.resumeManager(home);
		fillResume(manager);
		TestApp.click(manager, R.id.btn_preview_commit);
		TestApp.waitForToast("提交简历成功");
		logout(home);
		TestApp.login(home, user, "abc123");
		manager = TestApp.resumeManager(home);
		// Callers get the manager only after its résumé fetch has toasted success.
		TestApp.waitForToast("获取简历成功");
		return manager;
	}

	private static void logout(MainActivity home) {
		// Tapping the login label while logged in asks for confirmation; confirm presses the
		// positive button and runs the main looper.
		TestApp.click(home, R.id.tv_login);
		TestApp.confirm();
	}

	/** Fills and saves the four sections, each through its pickers. */
	private static void fillResume(ResumeManageActivity manager) {
		// Each section is opened from the manager, filled and saved. Asserting that the editor is
		// finishing, with the latest toast as the message, shows the app's validation text when a
		// save is refused.
		TestApp.click(manager, R.id.personal_info);
		PersonalInformationActivity info = TestApp.next(manager, PersonalInformationActivity.class);
		TestApp.type(info, R.id.et_name, "李雷");
		TestApp.pickDate(info, R.id.ll_birthday, 1990, 5, 12);
		TestApp.type(info, R.id.et_phonenumber, "13800001234");
		TestApp.pickFromList(info, R.id.ll_years_of_working, 2);
		// Two positions walk the address picker through a province and then its city, while the
		// single position below picks at the first level. The preview reads these back as 成都 and
		// 北京.
		TestApp.pickAddress(info, R.id.ll_address, 8, 1);
		TestApp.pickAddress(info, R.id.ll_domicile_place, 9);
		TestApp.pickFromList(info, R.id.ll_Collage, 4);
		TestApp.pickDate(info, R.id.ll_work_start_date, 2012, 7, 1);
		TestApp.type(info, R.id.et_height, "175");
		TestApp.type(info, R.id.et_qq, "80012345");
		TestApp.click(info, R.id.txt_save);
		assertTrue(TestApp.toast(), info.isFinishing());

		TestApp.click(manager, R.id.education_experience);
		EducationExperienceActivity education = TestApp.next(manager, EducationExperienceActivity.class);
		TestApp.pickDate(education, R.id.layout_starttime, 2008, 9, 1);
		TestApp.pickDate(education, R.id.layout_endtime, 2012, 7, 1);
		TestApp.type(education, R.id.et_school, "四川大学");
		TestApp.pickFromList(education, R.id.layout_educational_background, 4);
		TestApp.pickMajor(education);
		TestApp.type(education, R.id.et_major_describe, "数据结构");
		TestApp.click(education, R.id.txt_save);
		assertTrue(TestApp.toast(), education.isFinishing());

		TestApp.click(manager, R.id.work_experience);
		WorkExperienceActivity work = TestApp.next(manager, WorkExperienceActivity.class);
		TestApp.pickDate(work, R.id.layout_startTime, 2012, 7, 1);
		TestApp.pickDate(work, R.id.layout_endtime, 2020, 5, 31);
		TestApp.type(work, R.id.et_company, "云帆科技");
		TestApp.type(work, R.id.edt_function, "Java开发工程师");
		writeText(work, R.id.layout_work_description, "负责接口开发");
		// The counter shows the saved description's length: 负责接口开发 has six characters, so 已录入6字.
		assertEquals("已录入6字", TestApp.text(work, R.id.txt_work_description));
		// Industry row 0 shows as 行业： 计算机软件, and company type row 0 below as 公司性质: 不限.
		pickIndustry(work, R.id.layout_industry, 0);
		TestApp.type(work, R.id.et_department, "研发部");
		TestApp.pickFromList(work, R.id.layout_company_type, 0);
		TestApp.type(work, R.id.et_work_place, "成都");
		TestApp.type(work, R.id.et_dismission, "发展");
		TestApp.click(work, R.id.txt_save);
		assertTrue(TestApp.toast(), work.isFinishing());

		TestApp.click(manager, R.id.over_plan);
		JobIntentSionActivity intention = TestApp.next(manager, JobIntentSionActivity.class);
		// Rows 2 and 3 under 软件开发 give Java开发工程师 and Android开发工程师, joined with a comma.
		TestApp.pickProfessions(intention, R.id.rty_intent_work_profession, 2, 3);
		// The multi-select province and city screens are not AddressActivity, which pickAddress
		// expects, so the steps are written out. Province 8 and city 2 are picked, OK is pressed
		// on each screen, and the results go back city first, then province, giving 成都市.
		TestApp.click(intention, R.id.rty_intent_work_address);
		AddressProvinceForMultiActivity provinces = TestApp.next(intention, AddressProvinceForMultiActivity.class);
		TestApp.clickItem(provinces, R.id.lv_address, 8);
		AddressCityForMultiActivity cities = TestApp.next(provinces, AddressCityForMultiActivity.class);
		TestApp.clickItem(cities, R.id.lv_address, 2);
		TestApp.click(cities, R.id.txt_ok);
		TestApp.deliverResult(provinces, cities);
		TestApp.click(provinces, R.id.txt_ok);
		TestApp.deliverResult(intention, provinces);
		// This list needs its OK pressed before the result goes back, which pickFromList does not
		// do; row 0 gives 全职.
		TestApp.click(intention, R.id.rty_intent_work_property);
		CommonShowListActvity natures = TestApp.next(intention, CommonShowListActvity.class);
		TestApp.clickItem(natures, R.id.common_show_list, 0);
		TestApp.click(natures, R.id.txt_ok);
		TestApp.deliverResult(intention, natures);
		// Row 0 of duty time and of salary show as 随时到岗 and 面议; industry row 1 below becomes
		// 互联网/电子商务.
		TestApp.pickFromList(intention, R.id.rty_duty_time, 0);
		TestApp.pickFromList(intention, R.id.rty_intent_salary, 0);
		pickIndustry(intention, R.id.rty_intent_industry, 1);
		writeText(intention, R.id.rty_self_evaluation, "踏实肯干");
		assertEquals("Java开发工程师,Android开发工程师", TestApp.text(intention, R.id.txt_intent_work_profession));
		assertEquals("成都市", TestApp.text(intention, R.id.txt_intent_work_address));
		TestApp.click(intention, R.id.txt_save);
		assertTrue(TestApp.toast(), intention.isFinishing());
	}

	/**
	 * A single tap on an industry row is the whole pick here; the result is handed back without
	 * pressing txt_ok.
	 */
	private static void pickIndustry(Activity a, int row, int position) {
		TestApp.click(a, row);
		IndustryActivity industries = TestApp.next(a, IndustryActivity.class);
		TestApp.clickItem(industries, R.id.lv_industry, position);
		TestApp.deliverResult(a, industries);
	}

	/** Writes text in the InputEditActivity the row opens and saves it. */
	private static void writeText(Activity a, int row, String text) {
		TestApp.click(a, row);
		InputEditActivity edit = TestApp.next(a, InputEditActivity.class);
		TestApp.type(edit, R.id.et_description, text);
		TestApp.click(edit, R.id.txt_save);
		// deliverResult takes the request code from the caller's latest started-for-result intent,
		// so it must follow the click that opened this editor.
		TestApp.deliverResult(a, edit);
	}

	/** The rows of the four preview groups, as the preview shows them. */
	private static List<String> previewRows(PreviewResumeActivity preview) {
		ExpandableListView list = preview.findViewById(R.id.exp_listview);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// getChildView gets no view to reuse, so each row is built fresh from the adapter,
				// whether or not its group is expanded; group headers are left out.
				View row = adapter.getChildView(g, c, false, null, list);
				rows.add(((TextView) row.findViewById(R.id.txt_preview_item)).getText().toString());
			}
		}
		return rows;
	}
}
