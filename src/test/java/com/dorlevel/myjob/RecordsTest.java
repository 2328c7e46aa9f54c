package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.activity.ApplyRecordActivity;
import com.dorlevel.myjob.activity.AttentionMeActivity;
import com.dorlevel.myjob.activity.CollectedPositionActivity;
import com.dorlevel.myjob.activity.CompanyDetailActivity;
import com.dorlevel.myjob.activity.LoginActivity;
import com.dorlevel.myjob.activity.LookedPositionActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.PositionCompanyDetailActivity;
import com.dorlevel.myjob.activity.PositionListWithMultiConditionActivity;
import com.dorlevel.myjob.activity.PositionSearchActivity;
import com.dorlevel.myjob.activity.RegisterActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;
import com.dorlevel.myjob.pojo.PositionSimple;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppRunner.class)
public class RecordsTest {

	@Test
	public void removingACollectedPositionRemovesItOnTheServer() {
		MainActivity home = TestApp.home();
		login(home, "zhangwei@example.com", "abc123");
		PositionCompanyDetailActivity detail = openFirstRow(search(home, "药品研发"));
		TestApp.click(detail, R.id.btn_collect);
		TestApp.waitForToast("收藏成功");

		PersonCenterActivity centre = personCentre(home);
		TestApp.click(centre, R.id.txt_collected_position);
		CollectedPositionActivity collected = TestApp.next(centre, CollectedPositionActivity.class);
		TestApp.waitFor("the collected positions", () -> names(collected, R.id.lv_position).contains("药品研发专员"));
		int index = names(collected, R.id.lv_position).indexOf("药品研发专员");
		TestApp.clickItem(collected, R.id.lv_position, index);
		PositionCompanyDetailActivity reopened = TestApp.next(collected, PositionCompanyDetailActivity.class);
		TestApp.waitFor("the position", () -> "药品研发专员".equals(TestApp.text(reopened, R.id.txt_title)));

		row(collected.findViewById(R.id.lv_position), index).findViewById(R.id.img_checked).performClick();
		TestApp.waitForToast("删除成功");
		assertFalse(names(collected, R.id.lv_position).contains("药品研发专员"));

		TestApp.click(centre, R.id.txt_collected_position);
		CollectedPositionActivity again = TestApp.next(centre, CollectedPositionActivity.class);
		TestApp.waitFor("the collected positions", () -> names(again, R.id.lv_position).size() > 0);
		assertFalse(names(again, R.id.lv_position).contains("药品研发专员"));
	}

	@Test
	public void appliedPositionsOpenFromTheHomeGridAndThePersonalCentre() {
		MainActivity home = TestApp.home();
		TestApp.clickItem(home, R.id.gv_option, 7);
		assertEquals("您还没有登录，是否登录？", shadowOf(TestApp.dialog()).getMessage().toString());

		login(home, "zhangwei@example.com", "abc123");
		TestApp.clickItem(home, R.id.gv_option, 7);
		ApplyRecordActivity applied = TestApp.next(home, ApplyRecordActivity.class);
		TestApp.waitFor("the applied positions", () -> names(applied, R.id.lv_position).size() > 0);
		assertTrue(names(applied, R.id.lv_position).containsAll(Arrays.asList("Java开发工程师", "Java开发工程师（电商平台）", "理财顾问")));
		TestApp.clickItem(applied, R.id.lv_position, 0);
		assertNull(shadowOf(applied).getNextStartedActivity());
		int row = 1 + names(applied, R.id.lv_position).indexOf("理财顾问");
		TestApp.clickItem(applied, R.id.lv_position, row);
		PositionCompanyDetailActivity detail = TestApp.next(applied, PositionCompanyDetailActivity.class);
		TestApp.waitFor("the position", () -> "天津滨海金融服务有限公司".equals(TestApp.text(detail, R.id.txt_company_name)));

		PersonCenterActivity centre = personCentre(home);
		TestApp.click(centre, R.id.txt_notify_with_person_center);
		ApplyRecordActivity fromCentre = TestApp.next(centre, ApplyRecordActivity.class);
		TestApp.waitFor("the applied positions", () -> names(fromCentre, R.id.lv_position).contains("理财顾问"));
	}

	@Test
	public void aNewUserHasNoBrowsedPositions() {
		MainActivity home = TestApp.home();
		register(home, "t" + System.nanoTime() + "@example.com", "abc123");
		PersonCenterActivity centre = personCentre(home);
		TestApp.click(centre, R.id.txt_looked_position);
		LookedPositionActivity looked = TestApp.next(centre, LookedPositionActivity.class);
		assertEquals("您还没有浏览过职位", TestApp.toast());
		assertEquals(0, ((ListView) looked.findViewById(R.id.lv_position)).getAdapter().getCount());
	}

	@Test
	public void aSeededUserSeesTheCompaniesThatViewedTheResumeAndOpensOne() {
		MainActivity home = TestApp.home();
		login(home, "zhangwei@example.com", "abc123");
		TestApp.clickItem(home, R.id.gv_option, 8);
		AttentionMeActivity attention = TestApp.next(home, AttentionMeActivity.class);
		ListView companies = attention.findViewById(R.id.lv_company);
		TestApp.waitFor("the companies", () -> companies.getAdapter().getCount() == 3);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			TextView name = row(companies, i).findViewById(R.id.txt_company_name);
			names.add(name.getText().toString());
			assertTrue(((TextView) row(companies, i).findViewById(R.id.txt_look_over_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		}
		assertEquals(Arrays.asList("成都天府软件股份有限公司", "成都蓉信网络科技有限公司", "天津滨海金融服务有限公司"), names);

		TestApp.clickItem(attention, R.id.lv_company, 2);
		CompanyDetailActivity company = TestApp.next(attention, CompanyDetailActivity.class);
		TestApp.waitFor("the company", () -> company.findViewById(R.id.ll_company_detail_body).getVisibility() == View.VISIBLE);
		assertEquals("天津滨海金融服务有限公司", TestApp.text(company, R.id.txt_title));
		assertEquals(Arrays.asList("理财顾问", "风险控制专员", "会计", "银行柜员"), names(company, R.id.clv_company_all_position));

		PersonCenterActivity centre = personCentre(home);
		TestApp.click(centre, R.id.txt_looked_self);
		AttentionMeActivity fromCentre = TestApp.next(centre, AttentionMeActivity.class);
		TestApp.waitFor("the companies", () -> ((ListView) fromCentre.findViewById(R.id.lv_company)).getAdapter().getCount() == 3);
	}

	@Test
	public void whoViewedMeNeedsALoginAndAResume() {
		MainActivity home = TestApp.home();
		TestApp.clickItem(home, R.id.gv_option, 8);
		assertEquals("您还没有登录，是否登录？", shadowOf(TestApp.dialog()).getMessage().toString());

		login(home, "13900001111", "test888");
		TestApp.clickItem(home, R.id.gv_option, 8);
		assertEquals("您还没有简历，是否去完善简历？", shadowOf(TestApp.dialog()).getMessage().toString());
		TestApp.confirm();
		assertEquals(ResumeManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		PersonCenterActivity centre = personCentre(home);
		TestApp.click(centre, R.id.txt_looked_self);
		assertEquals("您还没有简历，是否去完善简历？", shadowOf(TestApp.dialog()).getMessage().toString());
		TestApp.click(centre, R.id.txt_notify_with_person_center);
		assertEquals("您还没有简历，是否去完善简历？", shadowOf(TestApp.dialog()).getMessage().toString());
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	private static void login(MainActivity home, String account, String password) {
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);
		TestApp.type(login, R.id.et_login_num, account);
		TestApp.type(login, R.id.et_login_pwd, password);
		TestApp.click(login, R.id.bT_login_ok);
		TestApp.waitFor("the login", login::isFinishing);
	}

	/** A keyword search from home grid 0, its first page loaded. */
	private static PositionListWithMultiConditionActivity search(MainActivity home, String keyword) {
		TestApp.clickItem(home, R.id.gv_option, 0);
		PositionSearchActivity search = TestApp.next(home, PositionSearchActivity.class);
		TestApp.type(search, R.id.et_position_search, keyword);
		TestApp.click(search, R.id.btn_position_search_ok);
		PositionListWithMultiConditionActivity list = TestApp.next(search, PositionListWithMultiConditionActivity.class);
		TestApp.waitFor("the search result", () -> names(list, R.id.ref_lv_position).size() > 0);
		return list;
	}

	/** The list's first row (row 0 is its header), opened and loaded. */
	private static PositionCompanyDetailActivity openFirstRow(PositionListWithMultiConditionActivity list) {
		TestApp.clickItem(list, R.id.ref_lv_position, 1);
		PositionCompanyDetailActivity detail = TestApp.next(list, PositionCompanyDetailActivity.class);
		TestApp.waitFor("the position and its company", () -> detail.findViewById(R.id.ll_company_detail_body).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** A fresh account, registered from the login screen, which logs it in. */
	private static void register(MainActivity home, String account, String password) {
		TestApp.click(home, R.id.tv_login);
		LoginActivity login = TestApp.next(home, LoginActivity.class);
		TestApp.click(login, R.id.tV_login_title);
		RegisterActivity register = TestApp.next(login, RegisterActivity.class);
		TestApp.type(register, R.id.et_register_mail, account);
		TestApp.type(register, R.id.et_register_pwd, password);
		TestApp.type(register, R.id.et_register_pwd_again, password);
		TestApp.click(register, R.id.btn_register_ok);
		TestApp.waitFor("the registration", register::isFinishing);
	}

	private static PersonCenterActivity personCentre(MainActivity home) {
		TestApp.clickItem(home, R.id.gv_option, 4);
		return TestApp.next(home, PersonCenterActivity.class);
	}

	/** The row view shown for the list position. */
	private static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The position names of a list's rows, headers left out. */
	private static List<String> names(Activity a, int listId) {
		ListView lv = a.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof PositionSimple) {
				names.add(((PositionSimple) lv.getAdapter().getItem(i)).positionName);
			}
		}
		return names;
	}
}
