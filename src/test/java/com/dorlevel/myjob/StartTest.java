/*
 * Checks the home screen right after start: the nine grid entries over the copied database, and
 * the server's advert rows with the company a tap on one opens. It also checks how a location fix
 * sets or keeps the home city and the stored preferences.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.pojo.Option;
import com.dorlevel.myjob.pojo.Province;
import com.dorlevel.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppRunner.class)
public class StartTest {

	@Test
	public void startShowsTheHomeScreenOverTheCopiedDatabase() throws Exception {
		MainActivity home = TestApp.home();

		assertTrue(MyjobApplication.getDb().findAll(Province.class).size() > 0);
		GridView grid = home.findViewById(R.id.gv_option);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((Option) grid.getAdapter().getItem(i)).name);
		}
		// This order fixes the grid positions the other tests tap: 0 search, 4 personal centre, 6
		// résumé manager, 8 关注我的企业.
		assertEquals(Arrays.asList("职位搜索", "校园招聘", "职场资讯", "最新职位", "个人中心", "紧急招聘", "简历管理", "申请记录", "关注我的企业"), names);
		assertEquals("登  录", TestApp.text(home, R.id.tv_login));
		assertEquals("全国", TestApp.text(home, R.id.tv_address));
	}

	@Test
	public void homeShowsTheServersAdvertRows() {
		MainActivity home = TestApp.home();
		final LinearLayout ads = home.findViewById(R.id.ll_ads);
		TestApp.waitFor("advert rows", () -> ads.getChildCount() > 0);
		final ImageView first = ads.getChildAt(0).findViewById(R.id.gifimg_ad);
		TestApp.waitFor("the advert picture", () -> first.getDrawable() != null);
		Drawable logo = home.getResources().getDrawable(R.drawable.logo);
		// A width that differs from the logo's shows that the advert holds its own picture and not
		// the app's logo.
		assertTrue(first.getDrawable().getIntrinsicWidth() != logo.getIntrinsicWidth());

		first.performClick();
		Intent company = shadowOf(home).getNextStartedActivity();
		assertNotNull(company.getStringExtra("companyId"));
	}

	@Test
	public void locatedCityBecomesTheHomeCity() {
		// The city comes from this system property, which finally clears so no later test in the
		// same JVM inherits it.
		System.setProperty("myjob.location.city", "成都市");
		try {
			MainActivity home = TestApp.home();
			TestApp.locate();
			TestApp.waitFor("the located city", () -> "成都市".equals(TestApp.text(home, R.id.tv_address)));
			// The located city is stored both as an id under addressid and by name under
			// current_location.
			assertEquals("273120000", ShareData.getShareStringData("addressid"));
			assertEquals("成都市", ShareData.getShareStringData("current_location"));
		} finally {
			System.clearProperty("myjob.location.city");
		}
	}

	@Test
	public void noLocatedCityKeepsTheHomeCity() {
		MainActivity home = TestApp.home();
		TestApp.locate();
		assertEquals("全国", TestApp.text(home, R.id.tv_address));
		// Without a located city the label stays 全国 and address stays empty.
		assertEquals("", ShareData.getShareStringData("address"));
	}
}
