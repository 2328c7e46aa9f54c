/*
 * These tests check the position and company detail screens reached from a search, from a home
 * advert and from the browsed-positions list, using seeded server data. The first test also checks
 * browsing history: the two positions it opens must head the user's browsed list, newest first,
 * and that list reopens the two-tab screen. The tab checks count the tab widget's children and
 * switch tabs by clicking, which needs the real TabHost that FrameworkTabHost lets run.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorlevel.myjob.activity.CompanyDetailActivity;
import com.dorlevel.myjob.activity.LookedPositionActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PersonCenterActivity;
import com.dorlevel.myjob.activity.PositionCompanyDetailActivity;
import com.dorlevel.myjob.activity.PositionDetailActivity;
import com.dorlevel.myjob.activity.PositionListWithMultiConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

@RunWith(AppRunner.class)
public class PositionDetailTest {

	@Test
	public void aSearchedPositionShowsBothTabsAndItsCompanysPositionsAndIsBrowsed() {
		MainActivity home = TestApp.home();
		TestApp.login(home, "zhangwei@example.com", "abc123");
		PositionListWithMultiConditionActivity list = TestApp.search(home, "嵌入式软件开发");

		// Row 1 of the search results opens the two-tab PositionCompanyDetailActivity.
		PositionCompanyDetailActivity detail = TestApp.openRow(list, 1);
		TabHost tabs = detail.findViewById(R.id.tabhost);
		assertEquals(2, tabs.getTabWidget().getChildCount());
		assertEquals("职位描述", ((TextView) tabs.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).getText().toString());
		assertEquals("公司简介", ((TextView) tabs.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).getText().toString());
		assertEquals("嵌入式软件开发工程师", TestApp.text(detail, R.id.txt_title));
		assertEquals("9000-13000元/月", TestApp.text(detail, R.id.txt_position_salary));
		// Only the position tab's content is visible at first; clicking the second indicator shows
		// the company content and hides the position content.
		assertEquals(View.GONE, detail.findViewById(R.id.tab_company_description).getVisibility());
		tabs.getTabWidget().getChildAt(1).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tab_company_description).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tab_position_description).getVisibility());
		assertEquals("武汉光谷通信技术有限公司", TestApp.text(detail, R.id.txt_company_name));
		// The company tab lists all four of the company's positions, including the one being
		// shown.
		assertEquals(Arrays.asList("通信工程师", "嵌入式软件开发工程师", "硬件工程师", "光通信技术实习生"), TestApp.positionNames(detail, R.id.clv_company_all_position));

		// another position of the company opens the position-only screen
		TestApp.clickItem(detail, R.id.clv_company_all_position, 2);
		PositionDetailActivity other = TestApp.next(detail, PositionDetailActivity.class);
		TestApp.waitFor("the other position", () -> "硬件工程师".equals(TestApp.text(other, R.id.txt_title)));
		assertEquals("8000-11000元/月", TestApp.text(other, R.id.txt_position_salary));

		// The centre is opened from home, which stays under the detail screens, to read the
		// browsed list.
		PersonCenterActivity centre = TestApp.personCentre(home);
		TestApp.click(centre, R.id.txt_looked_position);
		LookedPositionActivity looked = TestApp.next(centre, LookedPositionActivity.class);
		// newest first; other tests of this JVM may have left older rows of the same user
		assertEquals(Arrays.asList("硬件工程师", "嵌入式软件开发工程师"), TestApp.positionNames(looked, R.id.lv_position).subList(0, 2));
		// Row 0 is the newest browsed position, 硬件工程师. From the browsed list it opens the two-tab
		// screen, although it first came from the position-only screen.
		TestApp.clickItem(looked, R.id.lv_position, 0);
		PositionCompanyDetailActivity browsed = TestApp.next(looked, PositionCompanyDetailActivity.class);
		TestApp.waitFor("the browsed position", () -> "武汉光谷通信技术有限公司".equals(TestApp.text(browsed, R.id.txt_company_name)));
		assertEquals("硬件工程师", TestApp.text(browsed, R.id.txt_title));
	}

	@Test
	public void aHomeAdvertOpensItsCompanyWithItsPositions() {
		MainActivity home = TestApp.home();
		LinearLayout ads = home.findViewById(R.id.ll_ads);
		// Advert rows arrive from the server, so the test waits for at least one row before
		// clicking the first row's image.
		TestApp.waitFor("advert rows", () -> ads.getChildCount() > 0);
		ads.getChildAt(0).findViewById(R.id.gifimg_ad).performClick();
		CompanyDetailActivity company = TestApp.next(home, CompanyDetailActivity.class);
		// The body becomes visible only once the company has loaded, so the test waits on it
		// before reading any text.
		TestApp.waitFor("the company", () -> company.findViewById(R.id.ll_company_detail_body).getVisibility() == View.VISIBLE);
		assertEquals("成都天府软件股份有限公司", TestApp.text(company, R.id.txt_title));
		assertEquals("成都天府软件股份有限公司", TestApp.text(company, R.id.txt_company_name));
		List<String> positions = TestApp.positionNames(company, R.id.clv_company_all_position);
		assertEquals(15, positions.size());
		assertEquals("Java开发工程师", positions.get(0));
	}
}
