/*
 * Checks the campus screen for a picked city and the career-news list. The campus tests pick a
 * city on home, open grid entry 1 and wait for the top list, then follow its rows and links to the
 * screens they start. The news test makes the first load fail, opens the list again, and checks
 * the kind headers and an article page.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorlevel.myjob.activity.CampusRecruitmentActivity;
import com.dorlevel.myjob.activity.InformationActivity;
import com.dorlevel.myjob.activity.InformationDetailActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PositionCompanyDetailActivity;
import com.dorlevel.myjob.activity.PositionListWithMultiConditionActivity;
import com.dorlevel.myjob.pojo.PositionSimple;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class CampusNewsTest {

	@Test
	public void campusShowsTheCitysFreshGraduatePositions() {
		MainActivity home = TestApp.home();
		TestApp.pickAddress(home, R.id.tv_address, 8); // 成都

		TestApp.clickItem(home, R.id.gv_option, 1);
		CampusRecruitmentActivity campus = TestApp.next(home, CampusRecruitmentActivity.class);
		ListView top = campus.findViewById(R.id.clv_famous_company_practice_recommend);
		TestApp.waitFor("the top rows", () -> top.getCount() > 0);
		// Chengdu gives three top rows; the next test checks a city with only two.
		assertEquals(3, top.getCount());
		PositionSimple first = (PositionSimple) top.getItemAtPosition(0);
		TestApp.clickItem(campus, R.id.clv_famous_company_practice_recommend, 0);
		// A top row starts the position-company detail with that row's position id and company id
		// as extras.
		Intent detail = shadowOf(campus).getNextStartedActivity();
		assertEquals(PositionCompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.positionID, detail.getStringExtra("positionId"));
		assertEquals(first.companyID, detail.getStringExtra("enterpriseId"));

		TestApp.click(campus, R.id.ll_fresh_graduate_position_recommend);
		PositionListWithMultiConditionActivity fresh = TestApp.next(campus, PositionListWithMultiConditionActivity.class);
		assertEquals("应届生职位推荐", TestApp.text(fresh, R.id.txt_title));
		ListView rows = fresh.findViewById(R.id.ref_lv_position);
		// A count above 2 means data has arrived, since the refresh header and the load-more
		// footer are always counted.
		TestApp.waitFor("the fresh-graduate positions", () -> rows.getCount() > 2);
		assertEquals(5, rows.getCount() - 2); // less the refresh header and load-more footer
		for (int i = 1; i <= 5; i++) {
			// Every company name starts with 成都, so the list follows the picked city.
			assertTrue(((PositionSimple) rows.getItemAtPosition(i)).companyName.startsWith("成都"));
		}

		TestApp.click(campus, R.id.ll_practice_position_search);
		TestApp.next(campus, InformationActivity.class);
		TestApp.click(campus, R.id.ll_famous_company_search);
		TestApp.next(campus, PositionListWithMultiConditionActivity.class);
	}

	@Test
	public void campusShowsACityWithFewerThanThreePositions() {
		MainActivity home = TestApp.home();
		TestApp.pickAddress(home, R.id.tv_address, 10); // 天津, two campus positions
		TestApp.clickItem(home, R.id.gv_option, 1);
		CampusRecruitmentActivity campus = TestApp.next(home, CampusRecruitmentActivity.class);
		ListView top = campus.findViewById(R.id.clv_famous_company_practice_recommend);
		TestApp.waitFor("the top rows", () -> top.getCount() > 0);
		assertEquals(2, top.getCount());
	}

	@Test
	public void careerNewsListsTheKindsAndOpensAPage() {
		MainActivity home = TestApp.home();
		// Only the next JobInformation.aspx call gets an error page, so the first open toasts
		// 加载数据失败 and the second loads.
		AppRunner.SERVER.errorPageNext("JobInformation.aspx");
		TestApp.clickItem(home, R.id.gv_option, 2);
		TestApp.next(home, InformationActivity.class);
		TestApp.waitForToast("加载数据失败");
		TestApp.clickItem(home, R.id.gv_option, 2);
		InformationActivity news = TestApp.next(home, InformationActivity.class);
		ListView rows = news.findViewById(R.id.lv_information);
		TestApp.waitFor("the news", () -> rows.getAdapter() != null);
		// Rows 0 and 4 are kind headers, so rows 1 to 3 belong to the first kind.
		assertEquals("求职指南", rows.getItemAtPosition(0));
		assertEquals("职场资讯", rows.getItemAtPosition(4));

		TestApp.clickItem(news, R.id.lv_information, 0); // a kind's header opens nothing
		TestApp.clickItem(news, R.id.lv_information, 1);
		InformationDetailActivity page = TestApp.next(news, InformationDetailActivity.class);
		assertEquals("面试前要做好的五项准备", TestApp.text(page, R.id.txt_title));
		WebView web = page.findViewById(R.id.web_info);
		// The article's relative path is joined to the server base URL that AppRunner puts in
		// myjob.domain.
		assertEquals(System.getProperty("myjob.domain") + "news/n1.html", shadowOf(web).getLastLoadedUrl());
	}
}
