package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlevel.myjob.activity.ApplyRecordActivity;
import com.dorlevel.myjob.activity.CollectedPositionActivity;
import com.dorlevel.myjob.activity.CompanyDetailActivity;
import com.dorlevel.myjob.activity.LoginActivity;
import com.dorlevel.myjob.activity.LookedPositionActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.PositionCompanyDetailActivity;
import com.dorlevel.myjob.activity.PositionDetailActivity;
import com.dorlevel.myjob.activity.PositionListWithMultiConditionActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;


@RunWith(AppRunner.class)
public class CollectApplyTest {

	@Test
	public void aUserWithAResumeCollectsAndAppliesForASearchedPosition() {
		MainActivity home = TestApp.home();
		TestApp.login(home, "zhangwei@example.com", "abc123");
		PositionListWithMultiConditionActivity list = TestApp.search(home, "医药代表");
		PositionCompanyDetailActivity detail = TestApp.openRow(list, 1);

		// Collect and then apply, each failing once on an error page before succeeding.
		TestApp.errorPageThenAnswer("JoinFavorite.aspx", () -> TestApp.click(detail, R.id.btn_collect), "收藏失败", "收藏成功");
		TestApp.errorPageThenAnswer("AppleJob.aspx", () -> TestApp.click(detail, R.id.btn_apply), "申请失败", "申请成功");
		// A third apply for the same position is refused as a duplicate.
		TestApp.click(detail, R.id.btn_apply);
		TestApp.waitForToast("您已申请过该职位");

		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_collected_position);
		CollectedPositionActivity collected = TestApp.next(centre, CollectedPositionActivity.class);
		TestApp.waitFor("the collected positions", () -> TestApp.positionNames(collected, R.id.lv_position).contains("医药代表"));
		// Home grid entry 7 opens the same applied list that the person centre's link opens in the
		// next test.
		TestApp.clickItem(home, R.id.gv_option, 7);
		ApplyRecordActivity applied = TestApp.next(home, ApplyRecordActivity.class);
		TestApp.waitFor("the applied positions", () -> TestApp.positionNames(applied, R.id.lv_position).contains("医药代表"));
	}

	@Test
	public void thePositionOnlyScreenCollectsAndApplies() {
		MainActivity home = TestApp.home();
		TestApp.login(home, "zhangwei@example.com", "abc123");
		LinearLayout ads = home.findViewById(R.id.ll_ads);
		// The adverts arrive after home opens, so the test waits for the first ad before clicking
		// it.
		TestApp.waitFor("advert rows", () -> ads.getChildCount() > 0);
		ads.getChildAt(0).findViewById(R.id.gifimg_ad).performClick();
		CompanyDetailActivity company = TestApp.next(home, CompanyDetailActivity.class);
		TestApp.waitFor("the company", () -> TestApp.positionNames(company, R.id.clv_company_all_position).contains("销售代表"));
		// The position's index in the list is used as the click position.
		TestApp.clickItem(company, R.id.clv_company_all_position, TestApp.positionNames(company, R.id.clv_company_all_position).indexOf("销售代表"));
		PositionDetailActivity detail = TestApp.next(company, PositionDetailActivity.class);
		TestApp.waitFor("the position", () -> "销售代表".equals(TestApp.text(detail, R.id.txt_title)));

		// This screen uses image buttons rather than the detail screen's btn_collect and
		// btn_apply.
		TestApp.errorPageThenAnswer("JoinFavorite.aspx", () -> TestApp.click(detail, R.id.ibtn_collect_position), "收藏失败", "收藏成功");
		TestApp.errorPageThenAnswer("AppleJob.aspx", () -> TestApp.click(detail, R.id.ibtn_apply_position), "申请失败", "申请成功");
	}

	@Test
	public void theTickedRowsOfAListAndARowsSendButtonCollectAndApply() {
		MainActivity home = TestApp.home();
		TestApp.login(home, "zhangwei@example.com", "abc123");
		PositionListWithMultiConditionActivity list = TestApp.search(home, "物流");
		ListView rows = list.findViewById(R.id.ref_lv_position);

		// With nothing ticked, both actions stop at a toast.
		TestApp.click(list, R.id.layout_collect);
		assertEquals("您还没有选择职位", TestApp.toast());
		TestApp.click(list, R.id.layout_apply);
		assertEquals("您还没有选择职位", TestApp.toast());

		// Row 0 is the refresh header, so rows 1 and 2 are the first two positions.
		TestApp.row(rows, 1).findViewById(R.id.img_checked).performClick();
		TestApp.row(rows, 2).findViewById(R.id.img_checked).performClick();
		TestApp.errorPageThenAnswer("JoinFavorite.aspx", () -> TestApp.click(list, R.id.layout_collect), "收藏失败", "收藏成功");
		TestApp.errorPageThenAnswer("AppleJob.aspx", () -> TestApp.click(list, R.id.layout_apply), "申请失败", "申请成功");
		// A row's own send button applies for that row alone; the checks below expect 大客户经理 in the
		// applied list besides the two ticked positions.
		TestApp.errorPageThenAnswer("AppleJob.aspx", () -> TestApp.row(rows, 3).findViewById(R.id.txt_send_resume).performClick(), "申请失败", "申请成功");

		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_collected_position);
		CollectedPositionActivity collected = TestApp.next(centre, CollectedPositionActivity.class);
		TestApp.waitFor("the collected positions", () -> TestApp.positionNames(collected, R.id.lv_position).contains("物流专员"));
		assertTrue(TestApp.positionNames(collected, R.id.lv_position).contains("仓库管理员"));
		TestApp.click(centre, R.id.txt_notify_with_person_center);
		ApplyRecordActivity applied = TestApp.next(centre, ApplyRecordActivity.class);
		TestApp.waitFor("the applied positions", () -> TestApp.positionNames(applied, R.id.lv_position).contains("大客户经理"));
		assertTrue(TestApp.positionNames(applied, R.id.lv_position).contains("物流专员"));
		assertTrue(TestApp.positionNames(applied, R.id.lv_position).contains("仓库管理员"));
	}

	@Test
	public void theTickedRowsOfTheBrowsedListCollectAndApply() {
		MainActivity home = TestApp.home();
		TestApp.login(home, "zhangwei@example.com", "abc123");
		// Opening a row records that position as browsed.
		TestApp.openRow(TestApp.search(home, "会计"), 1);

		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_looked_position);
		LookedPositionActivity looked = TestApp.next(centre, LookedPositionActivity.class);
		TestApp.click(looked, R.id.tV_collect);
		assertEquals("您还没有选择职位", TestApp.toast());
		// This list has no refresh header, so row 0 is the browsed position.
		TestApp.row(looked.findViewById(R.id.lv_position), 0).findViewById(R.id.img_checked).performClick();
		TestApp.errorPageThenAnswer("JoinFavorite.aspx", () -> TestApp.click(looked, R.id.tV_collect), "收藏失败", "收藏成功");
		TestApp.errorPageThenAnswer("AppleJob.aspx", () -> TestApp.click(looked, R.id.tV_apply), "申请失败", "申请成功");
	}

	@Test
	public void aLoggedOutUserMeetsTheLoginGate() {
		MainActivity home = TestApp.home();
		PositionListWithMultiConditionActivity list = TestApp.search(home, "硬件工程师");
		ListView rows = list.findViewById(R.id.ref_lv_position);
		// Collect, apply and a row's send button each raise the login prompt before doing anything
		// else.
		TestApp.click(list, R.id.layout_collect);
		assertLoginDialog();
		TestApp.click(list, R.id.layout_apply);
		assertLoginDialog();
		TestApp.row(rows, 1).findViewById(R.id.txt_send_resume).performClick();
		assertLoginDialog();

		PositionCompanyDetailActivity detail = TestApp.openRow(list, 1);
		TestApp.click(detail, R.id.btn_collect);
		assertLoginDialog();
		TestApp.click(detail, R.id.btn_apply);
		assertLoginDialog();
		// Confirming the detail screen's prompt starts LoginActivity.
		TestApp.confirm();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aUserWithoutAResumeMeetsTheResumeGate() {
		MainActivity home = TestApp.home();
		TestApp.login(home, "13900001111", "test888");
		PositionListWithMultiConditionActivity list = TestApp.search(home, "硬件工程师");
		// Even with nothing ticked, the missing resume is reported rather than 您还没有选择职位.
		TestApp.click(list, R.id.layout_apply);
		assertResumeDialog();
		TestApp.row(list.findViewById(R.id.ref_lv_position), 1).findViewById(R.id.txt_send_resume).performClick();
		assertResumeDialog();
		TestApp.confirm();
		assertEquals(ResumeManageActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		PositionCompanyDetailActivity detail = TestApp.openRow(list, 1);
		TestApp.click(detail, R.id.btn_apply);
		// On the detail screen the missing resume is a toast, not a dialog.
		assertEquals("您还没有简历，请先创建简历", TestApp.toast());
	}

	private static void assertLoginDialog() {
		assertTrue(TestApp.dialog().isShowing());
		assertEquals("您还没有登录，是否登录？", shadowOf(TestApp.dialog()).getMessage().toString());
	}

	private static void assertResumeDialog() {
		assertTrue(TestApp.dialog().isShowing());
		assertEquals("您还没有简历，是否去完善简历？", shadowOf(TestApp.dialog()).getMessage().toString());
	}
}
