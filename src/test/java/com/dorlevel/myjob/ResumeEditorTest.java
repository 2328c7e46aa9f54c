/*
 * Each test registers a new user, opens the résumé manager, opens an editor and walks its save
 * checks. It taps save through save(), compares the toast, fills the field the message names, and
 * repeats until a plain tap on save finishes the editor. Sub-screens such as the description
 * editor, the place pickers and the nature list return their choice through TestApp.deliverResult.
 * The manager's progress labels, read from a newly opened manager, show which editors stored their
 * data.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dorlevel.myjob.activity.AddressCityForMultiActivity;
import com.dorlevel.myjob.activity.AddressProvinceForMultiActivity;
import com.dorlevel.myjob.activity.CommonShowListActvity;
import com.dorlevel.myjob.activity.EducationExperienceActivity;
import com.dorlevel.myjob.activity.InputEditActivity;
import com.dorlevel.myjob.activity.JobIntentSionActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonalInformationActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;
import com.dorlevel.myjob.activity.WorkExperienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;


/**
 * The checks of the four résumé editors, in the order they run, and the question on leaving an
 * editor with changes. Each test is a fresh user without a résumé, so the editors save locally.
 */
@RunWith(AppRunner.class)
public class ResumeEditorTest {

	@Test
	public void personalInformationChecksItsFieldsInOrder() {
		MainActivity home = TestApp.home();
		TestApp.register(home);
		ResumeManageActivity manager = TestApp.resumeManager(home);
		TestApp.click(manager, R.id.personal_info);
		PersonalInformationActivity info = TestApp.next(manager, PersonalInformationActivity.class);

		// With nothing filled, the name check comes first.
		assertEquals("姓名不能为空", save(info));
		TestApp.type(info, R.id.et_name, "李雷");
		assertEquals("出生日期不能为空", save(info));
		TestApp.pickDate(info, R.id.ll_birthday, 1990, 5, 12);
		// 12345 is not empty, so it passes here; its format is rejected only later, as 手机号码格式不正确.
		assertEquals("手机号码不能为空", save(info));
		TestApp.type(info, R.id.et_phonenumber, "12345");
		assertEquals("工作经验不能为空", save(info));
		TestApp.pickFromList(info, R.id.ll_years_of_working, 2);
		assertEquals("现居住地不能为空", save(info));
		TestApp.pickAddress(info, R.id.ll_address, 8, 1);
		assertEquals("户口所在地不能为空", save(info));
		TestApp.pickAddress(info, R.id.ll_domicile_place, 9);
		// The Email field is set empty explicitly before its emptiness message is expected.
		TestApp.type(info, R.id.et_email, "");
		assertEquals("Email不能为空", save(info));
		// lilei is not empty, so it passes this check and fails later as a malformed Email.
		TestApp.type(info, R.id.et_email, "lilei");
		assertEquals("最高学历不能为空", save(info));
		TestApp.pickFromList(info, R.id.ll_Collage, 4);
		assertEquals("开始工作时间不能为空", save(info));
		// A work start in 1989, before the 1990 birth year, is caught only after the format
		// checks.
		TestApp.pickDate(info, R.id.ll_work_start_date, 1989, 7, 1);
		// The format checks follow all emptiness checks: Email first, then the phone.
		assertEquals("Email格式不正确", save(info));
		TestApp.type(info, R.id.et_email, "lilei@example.com");
		assertEquals("手机号码格式不正确", save(info));
		TestApp.type(info, R.id.et_phonenumber, "13800001234");
		// Comparing work start with birth comes after both format checks.
		assertEquals("开始工作时间不能早于出生时间", save(info));
		TestApp.pickDate(info, R.id.ll_work_start_date, 2012, 7, 1);
		// A height of 350 fails with 身高不能大于3米 (height cannot exceed 3 m), and 175 passes.
		TestApp.type(info, R.id.et_height, "350");
		assertEquals("身高不能大于3米", save(info));
		TestApp.type(info, R.id.et_height, "175");
		// Every check now passes, so save is tapped directly; save() would fail because it asserts
		// that the editor stays open.
		TestApp.click(info, R.id.txt_save);
		assertTrue(info.isFinishing());

		manager = TestApp.resumeManager(home);
		// Only personal information was saved, so the manager shows 已完成 (done) for it and 未完成 (not
		// done) for education.
		assertEquals("已完成", TestApp.text(manager, R.id.resume_manage_personal_info_progress));
		assertEquals("未完成", TestApp.text(manager, R.id.resume_manage_educate_progress));
	}

	@Test
	public void educationChecksItsFieldsInOrder() {
		MainActivity home = TestApp.home();
		TestApp.register(home);
		ResumeManageActivity manager = TestApp.resumeManager(home);
		TestApp.click(manager, R.id.education_experience);
		EducationExperienceActivity education = TestApp.next(manager, EducationExperienceActivity.class);

		assertEquals("开始时间不能为空", save(education));
		TestApp.pickDate(education, R.id.layout_starttime, 2008, 9, 1);
		assertEquals("学校不能为空", save(education));
		TestApp.type(education, R.id.et_school, "四川大学");
		assertEquals("学历不能为空", save(education));
		TestApp.pickFromList(education, R.id.layout_educational_background, 4);
		assertEquals("专业不能为空", save(education));
		TestApp.pickMajor(education);
		assertEquals("计算机类", TestApp.text(education, R.id.txt_major));
		// An end one day before the start gives start-after-end, and an end equal to the start
		// gives its own message, so equal dates are rejected too.
		TestApp.pickDate(education, R.id.layout_endtime, 2008, 8, 31);
		assertEquals("开始时间不能大于结束时间", save(education));
		TestApp.pickDate(education, R.id.layout_endtime, 2008, 9, 1);
		assertEquals("开始时间不能等于结束时间", save(education));
		TestApp.pickDate(education, R.id.layout_endtime, 2012, 7, 1);
		TestApp.click(education, R.id.txt_save);
		assertTrue(education.isFinishing());
	}

	@Test
	public void workExperienceChecksItsFieldsInOrder() {
		MainActivity home = TestApp.home();
		TestApp.register(home);
		ResumeManageActivity manager = TestApp.resumeManager(home);
		TestApp.click(manager, R.id.work_experience);
		WorkExperienceActivity work = TestApp.next(manager, WorkExperienceActivity.class);
		// The work editor opens with 至今 (to date) as its end, so the end date is not among the
		// emptiness checks.
		assertEquals("至今", TestApp.text(work, R.id.txt_endtime));

		assertEquals("开始时间不能为空", save(work));
		TestApp.pickDate(work, R.id.layout_startTime, 2012, 7, 1);
		assertEquals("公司名称不能为空", save(work));
		TestApp.type(work, R.id.et_company, "云帆科技");
		assertEquals("职位名称不能为空", save(work));
		TestApp.type(work, R.id.edt_function, "Java开发工程师");
		assertEquals("工作描述不能为空", save(work));
		TestApp.click(work, R.id.layout_work_description);
		InputEditActivity edit = TestApp.next(work, InputEditActivity.class);
		TestApp.type(edit, R.id.et_description, "负责接口开发");
		// The counter shows characters used out of 800: 负责接口开发 is six characters, giving 6/800
		// here and 已录入6字 (6 characters entered) after the result is delivered.
		assertEquals("6/800", TestApp.text(edit, R.id.bottom));
		TestApp.click(edit, R.id.txt_save);
		TestApp.deliverResult(work, edit);
		assertEquals("已录入6字", TestApp.text(work, R.id.txt_work_description));
		// saved with 至今 it opens with 至今 again, and a description keeps its lines
		TestApp.click(work, R.id.txt_save);
		assertTrue(work.isFinishing());
		// Reopening from the manager checks that the saved 至今 end comes back.
		TestApp.click(manager, R.id.work_experience);
		work = TestApp.next(manager, WorkExperienceActivity.class);
		assertEquals("至今", TestApp.text(work, R.id.txt_endtime));
		TestApp.click(work, R.id.layout_work_description);
		edit = TestApp.next(work, InputEditActivity.class);
		TestApp.type(edit, R.id.et_description, "负责接口开发\n编写文档");
		TestApp.click(edit, R.id.txt_save);
		// The two-line description is read back in a new input editor to check that the newline
		// survives.
		TestApp.click(work, R.id.layout_work_description);
		assertEquals("负责接口开发\n编写文档", TestApp.text(TestApp.next(work, InputEditActivity.class), R.id.et_description));
		// The same date rules as education apply: an end before the start, then an end equal to
		// it, are rejected.
		TestApp.pickDate(work, R.id.layout_endtime, 2012, 6, 30);
		assertEquals("开始时间不能大于结束时间", save(work));
		TestApp.pickDate(work, R.id.layout_endtime, 2012, 7, 1);
		assertEquals("开始时间不能等于结束时间", save(work));
		TestApp.pickDate(work, R.id.layout_endtime, 2020, 5, 31);
		TestApp.click(work, R.id.txt_save);
		assertTrue(work.isFinishing());
	}

	@Test
	public void jobIntentionChecksItsChoicesAndTakesAtMostFivePlaces() {
		MainActivity home = TestApp.home();
		TestApp.register(home);
		ResumeManageActivity manager = TestApp.resumeManager(home);
		TestApp.click(manager, R.id.over_plan);
		JobIntentSionActivity intention = TestApp.next(manager, JobIntentSionActivity.class);

		assertEquals("期望工作职业不能为空", save(intention));
		// Two professions are picked, and the place check comes next.
		TestApp.pickProfessions(intention, R.id.rty_intent_work_profession, 2);
		assertEquals("期望工作地点不能为空", save(intention));

		TestApp.click(intention, R.id.rty_intent_work_address);
		AddressProvinceForMultiActivity provinces = TestApp.next(intention, AddressProvinceForMultiActivity.class);
		// Provinces at positions 9 to 13 are tapped, selecting five places.
		for (int position = 9; position <= 13; position++) {
			TestApp.clickItem(provinces, R.id.lv_address, position);
		}
		// Position 8 opens its city list instead. With five places chosen, a city tap is refused
		// with 最多选择5个地区 (at most 5 regions).
		TestApp.clickItem(provinces, R.id.lv_address, 8);
		AddressCityForMultiActivity cities = TestApp.next(provinces, AddressCityForMultiActivity.class);
		TestApp.clickItem(cities, R.id.lv_address, 2);
		assertEquals("最多选择5个地区", TestApp.toast());
		// Leaving the city screen and confirming the provinces each need deliverResult to pass the
		// choice one screen up.
		TestApp.click(cities, R.id.img_back);
		TestApp.deliverResult(provinces, cities);
		TestApp.click(provinces, R.id.txt_ok);
		TestApp.deliverResult(intention, provinces);
		// The five places are joined with commas in the order they were tapped; the city attempt
		// adds nothing.
		assertEquals("北京市,天津市,上海市,重庆市,海外", TestApp.text(intention, R.id.txt_intent_work_address));

		assertEquals("期望工作性质不能为空", save(intention));
		TestApp.click(intention, R.id.rty_intent_work_property);
		CommonShowListActvity natures = TestApp.next(intention, CommonShowListActvity.class);
		// Several natures can be chosen: rows 0 and 1 give 全职,兼职 (full-time, part-time).
		TestApp.clickItem(natures, R.id.common_show_list, 0);
		TestApp.clickItem(natures, R.id.common_show_list, 1);
		TestApp.click(natures, R.id.txt_ok);
		TestApp.deliverResult(intention, natures);
		assertEquals("全职,兼职", TestApp.text(intention, R.id.txt_intent_work_property));
		assertEquals("到岗时间不能为空", save(intention));
		TestApp.pickFromList(intention, R.id.rty_duty_time, 0);
		assertEquals("期望月薪不能为空", save(intention));
		TestApp.pickFromList(intention, R.id.rty_intent_salary, 0);
		// Salary is the last check, so save now finishes the editor.
		TestApp.click(intention, R.id.txt_save);
		assertTrue(intention.isFinishing());
	}

	@Test
	public void leavingAnEditorWithChangesAsksToStoreThem() {
		MainActivity home = TestApp.home();
		TestApp.register(home);
		ResumeManageActivity manager = TestApp.resumeManager(home);

		TestApp.click(manager, R.id.personal_info);
		PersonalInformationActivity info = TestApp.next(manager, PersonalInformationActivity.class);
		TestApp.type(info, R.id.et_name, "李雷");
		// Going back with an edited name asks 信息已修改，是否保存？ (information changed, save?), and the
		// editor stays open until the question is answered.
		TestApp.click(info, R.id.lin_back);
		AlertDialog store = TestApp.dialog();
		assertFalse(info.isFinishing());
		assertEquals("信息已修改，是否保存？", shadowOf(store).getMessage().toString());
		// The negative button discards the change; the main looper is idled so pending main-thread
		// work from the click runs before the finish is checked.
		store.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(info.isFinishing());
		// a change of the highest education alone, or of the start of work alone, asks too
		TestApp.click(manager, R.id.personal_info);
		info = TestApp.next(manager, PersonalInformationActivity.class);
		TestApp.pickFromList(info, R.id.ll_Collage, 4);
		TestApp.click(info, R.id.lin_back);
		assertFalse(info.isFinishing());
		TestApp.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.click(manager, R.id.personal_info);
		info = TestApp.next(manager, PersonalInformationActivity.class);
		TestApp.pickDate(info, R.id.ll_work_start_date, 2012, 7, 1);
		TestApp.click(info, R.id.lin_back);
		assertFalse(info.isFinishing());
		TestApp.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		TestApp.click(manager, R.id.education_experience);
		EducationExperienceActivity education = TestApp.next(manager, EducationExperienceActivity.class);
		// Education and work with no changes finish on back without a question.
		TestApp.click(education, R.id.img_back);
		assertTrue("unchanged closes at once", education.isFinishing());
		TestApp.click(manager, R.id.work_experience);
		WorkExperienceActivity work = TestApp.next(manager, WorkExperienceActivity.class);
		TestApp.click(work, R.id.txt_back);
		assertTrue("unchanged closes at once", work.isFinishing());

		TestApp.click(manager, R.id.education_experience);
		education = TestApp.next(manager, EducationExperienceActivity.class);
		TestApp.pickDate(education, R.id.layout_starttime, 2008, 9, 1);
		TestApp.pickDate(education, R.id.layout_endtime, 2012, 7, 1);
		TestApp.type(education, R.id.et_school, "四川大学");
		TestApp.pickFromList(education, R.id.layout_educational_background, 4);
		TestApp.pickMajor(education);
		// A complete education form left by back asks the question, and confirming stores it.
		TestApp.click(education, R.id.img_back);
		assertFalse(education.isFinishing());
		TestApp.confirm();
		assertTrue(education.isFinishing());

		manager = TestApp.resumeManager(home);
		// Personal information stays 未完成 because every change to it was discarded, while the
		// confirmed education shows 已完成.
		assertEquals("未完成", TestApp.text(manager, R.id.resume_manage_personal_info_progress));
		assertEquals("已完成", TestApp.text(manager, R.id.resume_manage_educate_progress));
	}

	/** Taps the editor's save and returns the message it shows; the editor stays open. */
	private static String save(Activity editor) {
		TestApp.click(editor, R.id.txt_save);
		// Asserting the editor is still open makes an unexpected successful save fail here, before
		// the toast is read.
		assertFalse(editor.isFinishing());
		return TestApp.toast();
	}
}
