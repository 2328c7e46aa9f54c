/*
 * Exercises position search through its screens. It covers the criteria screen with its area,
 * industry and profession pickers, the paged result list with load-more and pull-to-refresh, and
 * the five-item limits of the multi-select pickers. It also covers the recent-search records the
 * criteria screen keeps in the local database. Result rows are counted by item type, so the header
 * and footer never count. The load-more footer and a downward drag are driven directly on the
 * ListView.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.activity.IndustryActivity;
import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PositionCompanyDetailActivity;
import com.dorlevel.myjob.activity.PositionListWithMultiConditionActivity;
import com.dorlevel.myjob.activity.PositionSearchActivity;
import com.dorlevel.myjob.activity.ProfessionFirstSecondRankForMultiActivity;
import com.dorlevel.myjob.activity.ProfessionFirstSecondRankForSingleActivity;
import com.dorlevel.myjob.activity.ProfessionThirdRankForMultiActivity;
import com.dorlevel.myjob.activity.ProfessionThirdRankForSingleActivity;
import com.dorlevel.myjob.activity.SearchActivity;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.myjob.pojo.RecentSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class SearchTest {

	/**
	 * A keyword, an area, two industries and two professions return 20 positions on the first page
	 * and 3 more on the second (23 in all), after which the footer hides. A pull-down refresh
	 * drops back to the 20 of the first page and shows the footer again.
	 */
	@Test
	public void keywordAreaIndustriesAndProfessionsListTwoPages() {
		MainActivity home = TestApp.home();
		TestApp.clickItem(home, R.id.gv_option, 0);
		PositionSearchActivity search = TestApp.next(home, PositionSearchActivity.class);
		TestApp.type(search, R.id.et_position_search, "开发");

		TestApp.pickAddress(search, R.id.txt_selected_area, 20, 1); // 四川省, 成都市
		// The district label shows 成都, although the city picked was 成都市.
		assertEquals("成都", TestApp.text(search, R.id.txt_district));

		TestApp.click(search, R.id.txt_selected_industry);
		IndustryActivity industry = TestApp.next(search, IndustryActivity.class);
		TestApp.clickItem(industry, R.id.lv_industry, 1);
		TestApp.clickItem(industry, R.id.lv_industry, 2);
		TestApp.click(industry, R.id.txt_ok);
		TestApp.deliverResult(search, industry);
		// The label joins the industries with a full-width comma, while the list title below uses
		// an ASCII comma.
		assertEquals("计算机软件，互联网/电子商务", TestApp.text(search, R.id.txt_industry));

		TestApp.pickProfessions(search, R.id.txt_selected_profession, 2, 3);
		assertEquals("Java开发工程师，Android开发工程师", TestApp.text(search, R.id.txt_profession));

		TestApp.click(search, R.id.btn_position_search_ok);
		PositionListWithMultiConditionActivity list = TestApp.next(search, PositionListWithMultiConditionActivity.class);
		ListView rows = list.findViewById(R.id.ref_lv_position);
		TestApp.waitFor("the first page", () -> positions(rows) == 20);
		// The title joins keyword, area, industries and professions with +.
		assertEquals("开发+成都+计算机软件,互联网/电子商务+Java开发工程师,Android开发工程师", TestApp.text(list, R.id.txt_title));
		// Read without waiting, since the first page had already arrived when the row count
		// reached 20.
		assertEquals("刷新成功", TestApp.toast());

		TextView more = footer(rows);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestApp.waitFor("the second page", () -> positions(rows) == 23);
		assertEquals(View.GONE, more.getVisibility());

		pullDown(rows);
		TestApp.waitFor("the refreshed first page", () -> positions(rows) == 20);
		assertEquals(View.VISIBLE, more.getVisibility());

		// Position 1 holds the first position because the header sits at position 0.
		PositionSimple first = (PositionSimple) rows.getItemAtPosition(1);
		TestApp.clickItem(list, R.id.ref_lv_position, 1);
		// The intent is inspected instead of built with next, so the detail screen is never
		// created; its extras carry the row's position and company ids.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(PositionCompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.positionID, detail.getStringExtra("positionId"));
		assertEquals(first.companyID, detail.getStringExtra("enterpriseId"));
	}

	/**
	 * An empty form is refused with a toast. So is a keyword of only spaces and punctuation
	 * together with an area, and neither starts a screen.
	 */
	@Test
	public void searchNeedsAKeywordAnIndustryOrAProfession() {
		MainActivity home = TestApp.home();
		TestApp.click(home, R.id.tv_search);
		PositionSearchActivity search = TestApp.next(home, PositionSearchActivity.class);

		TestApp.click(search, R.id.btn_position_search_ok);
		assertEquals("搜索关键字、行业和职业不能同时为空", TestApp.toast());

		// a keyword of special characters only is filtered away; an area alone is not enough
		TestApp.type(search, R.id.et_position_search, " ?!% ");
		// One position picks at the first level of the address picker.
		TestApp.pickAddress(search, R.id.txt_selected_area, 7); // 武汉
		assertEquals("武汉", TestApp.text(search, R.id.txt_district));
		// Clearing the toasts makes sure the assertion after the click sees a new refusal and not
		// the earlier one.
		ShadowToast.reset();
		TestApp.click(search, R.id.btn_position_search_ok);
		assertEquals("搜索关键字、行业和职业不能同时为空", TestApp.toast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void thePickersTakeAtMostFiveIndustriesAndFiveProfessions() {
		MainActivity home = TestApp.home();
		TestApp.clickItem(home, R.id.gv_option, 0);
		PositionSearchActivity search = TestApp.next(home, PositionSearchActivity.class);

		TestApp.click(search, R.id.txt_selected_industry);
		IndustryActivity industry = TestApp.next(search, IndustryActivity.class);
		// Rows 1 to 6 are six taps; the sixth is refused, which leaves the five shown below.
		for (int row = 1; row <= 6; row++) {
			TestApp.clickItem(industry, R.id.lv_industry, row);
		}
		assertEquals("最多选择5个行业", TestApp.toast());
		TestApp.click(industry, R.id.txt_ok);
		TestApp.deliverResult(search, industry);
		assertEquals("计算机软件，互联网/电子商务，通信/电信/网络设备，电子技术/半导体，银行/金融", TestApp.text(search, R.id.txt_industry));

		TestApp.click(search, R.id.txt_selected_profession);
		ProfessionFirstSecondRankForMultiActivity ranks = TestApp.next(search, ProfessionFirstSecondRankForMultiActivity.class);
		TestApp.clickItem(ranks, R.id.lv_profession, 2); // 软件开发
		ProfessionThirdRankForMultiActivity third = TestApp.next(ranks, ProfessionThirdRankForMultiActivity.class);
		TestApp.clickItem(third, R.id.lv_profession, 1); // the whole of 软件开发 ...
		// Rows 2 to 6 are five single professions, reaching the limit; the label below lists those
		// five, not the whole group.
		for (int row = 2; row <= 6; row++) { // ... gives way to its single professions
			TestApp.clickItem(third, R.id.lv_profession, row);
		}
		TestApp.click(third, R.id.txt_ok);
		TestApp.deliverResult(ranks, third);
		// The limit counts picks across second ranks: a sixth pick on a new third-rank screen is
		// refused.
		TestApp.clickItem(ranks, R.id.lv_profession, 3); // 互联网产品/运营
		third = TestApp.next(ranks, ProfessionThirdRankForMultiActivity.class);
		TestApp.clickItem(third, R.id.lv_profession, 2);
		assertEquals("最多选择5个职业", TestApp.toast());
		TestApp.click(third, R.id.txt_ok);
		TestApp.deliverResult(ranks, third);
		// Results go back innermost first: the third-rank screen to the ranks screen, then, after
		// OK there, the ranks screen to the search.
		TestApp.click(ranks, R.id.txt_ok);
		TestApp.deliverResult(search, ranks);
		assertEquals("Java开发工程师，Android开发工程师，iOS开发工程师，Web前端开发工程师，软件测试工程师", TestApp.text(search, R.id.txt_profession));
	}

	/**
	 * A search is stored once as a recent record. The record shows the keyword, 所有行业 and 所有职业 for
	 * the empty pickers, and the 13 results as 约13个职位. Tapping it reruns the search under the same
	 * title, and the rerun adds no second record.
	 */
	@Test
	public void aSearchIsKeptUnderRecentSearchesAndRunsAgainFromThere() throws Exception {
		MainActivity home = TestApp.home();
		// the copied database outlives a test in this JVM (the start keeps an existing copy)
		MyjobApplication.getDb().delete(RecentSearch.class, null);
		TestApp.clickItem(home, R.id.gv_option, 0);
		PositionSearchActivity search = TestApp.next(home, PositionSearchActivity.class);
		assertEquals("暂无搜索记录", TestApp.text(search, R.id.txt_recent_search_record));
		// The spaces around Java do not appear in the stored record's text.
		TestApp.type(search, R.id.et_position_search, " Java ");
		TestApp.click(search, R.id.btn_position_search_ok);
		PositionListWithMultiConditionActivity list = TestApp.next(search, PositionListWithMultiConditionActivity.class);
		ListView rows = list.findViewById(R.id.ref_lv_position);
		TestApp.waitFor("the Java positions", () -> positions(rows) == 13);

		// the search screen opened again lists it, and a tap runs it again
		TestApp.clickItem(home, R.id.gv_option, 0);
		search = TestApp.next(home, PositionSearchActivity.class);
		assertEquals("近期搜索记录", TestApp.text(search, R.id.txt_recent_search_record));
		ListView recent = search.findViewById(R.id.clv_recent_search_record);
		assertEquals(1, recent.getAdapter().getCount());
		// getView builds the record's row with no view to reuse, so its texts are read without
		// laying out the list.
		View row = recent.getAdapter().getView(0, null, recent);
		assertEquals("Java+所有行业+所有职业", ((TextView) row.findViewById(R.id.txt_search_key)).getText().toString());
		assertEquals("约13个职位", ((TextView) row.findViewById(R.id.txt_position_num)).getText().toString());

		TestApp.clickItem(search, R.id.clv_recent_search_record, 0);
		list = TestApp.next(search, PositionListWithMultiConditionActivity.class);
		assertEquals("Java+所有行业+所有职业", TestApp.text(list, R.id.txt_title));
		ListView again = list.findViewById(R.id.ref_lv_position);
		TestApp.waitFor("the Java positions again", () -> positions(again) == 13);

		// the same search is kept once
		TestApp.clickItem(home, R.id.gv_option, 0);
		search = TestApp.next(home, PositionSearchActivity.class);
		assertEquals(1, ((ListView) search.findViewById(R.id.clv_recent_search_record)).getAdapter().getCount());
	}

	/** Nothing in the app starts these screens; started, they open and the single picker picks. */
	@Test
	public void unjoinedScreensOpenWhenStarted() {
		// These screens are built directly instead of through home(), so the database is awaited
		// here first.
		TestApp.db();
		ProfessionFirstSecondRankForSingleActivity ranks = Robolectric.buildActivity(ProfessionFirstSecondRankForSingleActivity.class).setup().get();
		// In this single picker 软件开发 sits at row 1, while TestApp.pickProfessions reaches it at
		// row 2 of the multi picker.
		TestApp.clickItem(ranks, R.id.lv_profession, 1); // 软件开发
		ProfessionThirdRankForSingleActivity third = TestApp.next(ranks, ProfessionThirdRankForSingleActivity.class);
		TestApp.clickItem(third, R.id.lv_profession, 1);
		// Handing back the third-rank pick finishes the first screen, with the chosen Jobinhe in
		// the profession extra.
		TestApp.deliverResult(ranks, third);
		assertTrue(ranks.isFinishing());
		Jobinhe profession = (Jobinhe) shadowOf(ranks).getResultIntent().getSerializableExtra("profession");
		assertEquals("Java开发工程师", profession.name);

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		TestApp.click(search, R.id.tv_back);
		assertTrue(search.isFinishing());
	}

	/** The list's last row: the load-more footer the user taps. */
	private static TextView footer(ListView rows) {
		// The footer is the adapter's last position. The test later watches this view's
		// visibility, which holds only if the adapter returns the list's own footer view there.
		ViewGroup footer = (ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		return (TextView) footer.getChildAt(0);
	}

	/** A finger dragging the list down by 300 pixels and letting go. */
	private static void pullDown(ListView rows) {
		// Down at y 10, then a move to y 310 and release there, at 0, 50 and 100 ms from now, sent
		// straight to the ListView.
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 310, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 310, 0));
	}

	private static int positions(ListView rows) {
		// Only PositionSimple items count, so the header and the load-more footer add nothing to
		// the 20 or 23 checked.
		int n = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (rows.getAdapter().getItem(i) instanceof PositionSimple) n++;
		}
		return n;
	}
}
