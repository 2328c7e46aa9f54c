/*
 * These tests cover the record screens: collected positions, applied positions, browsed positions
 * and the companies that viewed the résumé. Each test logs in as a seeded account or registers a
 * new one, opens a list from the home grid or the personal centre, and checks that both ways in
 * show the same data. Lists that other tests in the same JVM can change are checked with contains,
 * containsAll or an index lookup instead of an exact list.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.activity.ApplyRecordActivity;
import com.dorlevel.myjob.activity.AttentionMeActivity;
import com.dorlevel.myjob.activity.CollectedPositionActivity;
import com.dorlevel.myjob.activity.CompanyDetailActivity;
import com.dorlevel.myjob.activity.LookedPositionActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.PositionCompanyDetailActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;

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
		TestApp.login(home, "zhangwei@example.com", "abc123");
		// The position is collected first, so the removal below has a known row whatever other
		// tests have collected.
		PositionCompanyDetailActivity detail = TestApp.openRow(TestApp.search(home, "药品研发"), 1);
		TestApp.click(detail, R.id.btn_collect);
		TestApp.waitForToast("收藏成功");

		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_collected_position);
		CollectedPositionActivity collected = TestApp.next(centre, CollectedPositionActivity.class);
		TestApp.waitFor("the collected positions", () -> TestApp.positionNames(collected, R.id.lv_position).contains("药品研发专员"));
		// The row is found by name because the seeded user's collection may hold other positions.
		int index = TestApp.positionNames(collected, R.id.lv_position).indexOf("药品研发专员");
		TestApp.clickItem(collected, R.id.lv_position, index);
		PositionCompanyDetailActivity reopened = TestApp.next(collected, PositionCompanyDetailActivity.class);
		TestApp.waitFor("the position", () -> "药品研发专员".equals(TestApp.text(reopened, R.id.txt_title)));

		// The delete is tapped on the row's checked image. DeleteFavoritePosition.aspx is expected
		// to fail once with 删除失败 and then succeed with 删除成功, after which the name is gone from the
		// list.
		TestApp.errorPageThenAnswer("DeleteFavoritePosition.aspx", () -> TestApp.row(collected.findViewById(R.id.lv_position), index).findViewById(R.id.img_checked).performClick(), "删除失败", "删除成功");
		assertFalse(TestApp.positionNames(collected, R.id.lv_position).contains("药品研发专员"));

		// A new list is loaded from the server, so the name's absence there shows the delete
		// reached the server. The wait needs at least one other collected position to remain.
		TestApp.click(centre, R.id.txt_collected_position);
		CollectedPositionActivity again = TestApp.next(centre, CollectedPositionActivity.class);
		TestApp.waitFor("the collected positions", () -> TestApp.positionNames(again, R.id.lv_position).size() > 0);
		assertFalse(TestApp.positionNames(again, R.id.lv_position).contains("药品研发专员"));
	}

	@Test
	public void appliedPositionsOpenFromTheHomeGridAndThePersonalCentre() {
		MainActivity home = TestApp.home();
		// Grid item 7 opens the applied positions; without a login it asks 您还没有登录，是否登录？ (not
		// logged in, log in?) instead.
		TestApp.clickItem(home, R.id.gv_option, 7);
		assertEquals("您还没有登录，是否登录？", shadowOf(TestApp.dialog()).getMessage().toString());

		TestApp.login(home, "zhangwei@example.com", "abc123");
		TestApp.clickItem(home, R.id.gv_option, 7);
		ApplyRecordActivity applied = TestApp.next(home, ApplyRecordActivity.class);
		TestApp.waitFor("the applied positions", () -> TestApp.positionNames(applied, R.id.lv_position).size() > 0);
		assertTrue(TestApp.positionNames(applied, R.id.lv_position).containsAll(Arrays.asList("Java开发工程师", "Java开发工程师（电商平台）", "理财顾问")));
		// Tapping row 0 starts nothing, and the row for a name is taken as one past its index in
		// positionNames.
		TestApp.clickItem(applied, R.id.lv_position, 0);
		assertNull(shadowOf(applied).getNextStartedActivity());
		int row = 1 + TestApp.positionNames(applied, R.id.lv_position).indexOf("理财顾问");
		TestApp.clickItem(applied, R.id.lv_position, row);
		PositionCompanyDetailActivity detail = TestApp.next(applied, PositionCompanyDetailActivity.class);
		TestApp.waitFor("the position", () -> "天津滨海金融服务有限公司".equals(TestApp.text(detail, R.id.txt_company_name)));

		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_notify_with_person_center);
		ApplyRecordActivity fromCentre = TestApp.next(centre, ApplyRecordActivity.class);
		TestApp.waitFor("the applied positions", () -> TestApp.positionNames(fromCentre, R.id.lv_position).contains("理财顾问"));
	}

	@Test
	public void aNewUserHasNoBrowsedPositions() {
		MainActivity home = TestApp.home();
		TestApp.register(home);
		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_looked_position);
		LookedPositionActivity looked = TestApp.next(centre, LookedPositionActivity.class);
		// A new user gets the toast 您还没有浏览过职位 (you have not browsed any positions) and an empty
		// adapter.
		assertEquals("您还没有浏览过职位", TestApp.toast());
		assertEquals(0, ((ListView) looked.findViewById(R.id.lv_position)).getAdapter().getCount());
	}

	@Test
	public void aSeededUserSeesTheCompaniesThatViewedTheResumeAndOpensOne() {
		MainActivity home = TestApp.home();
		TestApp.login(home, "zhangwei@example.com", "abc123");
		// Grid item 8 opens the companies that viewed the résumé; the seeded account is expected
		// to have exactly three.
		TestApp.clickItem(home, R.id.gv_option, 8);
		AttentionMeActivity attention = TestApp.next(home, AttentionMeActivity.class);
		ListView companies = attention.findViewById(R.id.lv_company);
		TestApp.waitFor("the companies", () -> companies.getAdapter().getCount() == 3);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			TextView name = TestApp.row(companies, i).findViewById(R.id.txt_company_name);
			names.add(name.getText().toString());
			// Each view time is checked only for its shape: a four-digit year, then two-digit
			// month, day, hour and minute.
			assertTrue(((TextView) TestApp.row(companies, i).findViewById(R.id.txt_look_over_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		}
		assertEquals(Arrays.asList("成都天府软件股份有限公司", "成都蓉信网络科技有限公司", "天津滨海金融服务有限公司"), names);

		// Row 2, the third company, opens its company detail with its four positions.
		TestApp.clickItem(attention, R.id.lv_company, 2);
		CompanyDetailActivity company = TestApp.next(attention, CompanyDetailActivity.class);
		TestApp.waitFor("the company", () -> company.findViewById(R.id.ll_company_detail_body).getVisibility() == View.VISIBLE);
		assertEquals("天津滨海金融服务有限公司", TestApp.text(company, R.id.txt_title));
		assertEquals(Arrays.asList("理财顾问", "风险控制专员", "会计", "银行柜员"), TestApp.positionNames(company, R.id.clv_company_all_position));

		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_looked_self);
		AttentionMeActivity fromCentre = TestApp.next(centre, AttentionMeActivity.class);
		TestApp.waitFor("the companies", () -> ((ListView) fromCentre.findViewById(R.id.lv_company)).getAdapter().getCount() == 3);
	}

	@Test
	public void whoViewedMeNeedsALoginAndAResume() {
		MainActivity home = TestApp.home();
		TestApp.clickItem(home, R.id.gv_option, 8);
		assertEquals("您还没有登录，是否登录？", shadowOf(TestApp.dialog()).getMessage().toString());

		// 13900001111 is logged in but has no résumé, so the same grid item now asks for one.
		TestApp.login(home, "13900001111", "test888");
		TestApp.clickItem(home, R.id.gv_option, 8);
		assertEquals("您还没有简历，是否去完善简历？", shadowOf(TestApp.dialog()).getMessage().toString());
		TestApp.confirm();
		// Confirming the question starts the résumé manager from home.
		assertEquals(ResumeManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_looked_self);
		assertEquals("您还没有简历，是否去完善简历？", shadowOf(TestApp.dialog()).getMessage().toString());
		// The applied-records entry in the centre asks the same question, and no screen is started
		// from the centre.
		TestApp.click(centre, R.id.txt_notify_with_person_center);
		assertEquals("您还没有简历，是否去完善简历？", shadowOf(TestApp.dialog()).getMessage().toString());
		assertNull(shadowOf(centre).getNextStartedActivity());
	}
}
