/*
 * Checks that the city chosen on home, whether picked or located, selects which positions the
 * latest and urgent lists show. Each pick is checked through tv_address, the "addressid"
 * preference, and the companies and row counts of the two lists opened from grid entries 3 and 5.
 */
package com.dorlevel.myjob;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.activity.PositionListWithMultiConditionActivity;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Set;
import java.util.TreeSet;

@RunWith(AppRunner.class)
public class CityTest {

	@Test
	public void thePickedCityChangesTheLatestAndUrgentLists() {
		MainActivity home = TestApp.home();

		TestApp.pickAddress(home, R.id.tv_address, 7); // hot city 武汉
		assertEquals("武汉", TestApp.text(home, R.id.tv_address));
		// The picked city's id is stored in preferences under "addressid".
		assertEquals("232640000", ShareData.getShareStringData("addressid"));
		assertEquals("[武汉光谷通信技术有限公司]", companies(open(home, 3, "最新职位"), 4));
		assertEquals("[武汉光谷通信技术有限公司]", companies(open(home, 5, "紧急招聘"), 1));

		// Two indices pick a province and then a city within it.
		TestApp.pickAddress(home, R.id.tv_address, 20, 1); // 四川省, 成都市
		assertEquals("成都", TestApp.text(home, R.id.tv_address));
		assertEquals("273120000", ShareData.getShareStringData("addressid"));
		assertEquals("[成都天府软件股份有限公司, 成都蓉信网络科技有限公司]", companies(open(home, 3, "最新职位"), 20));
		assertEquals("[成都天府软件股份有限公司, 成都蓉信网络科技有限公司]", companies(open(home, 5, "紧急招聘"), 6));

		// 全国 lists the positions of every city
		TestApp.pickAddress(home, R.id.tv_address, 1);
		assertEquals("全国", TestApp.text(home, R.id.tv_address));
		// 全国 is stored as id "0".
		assertEquals("0", ShareData.getShareStringData("addressid"));
		// Twelve urgent rows come from eight different companies.
		assertEquals(8, companies(open(home, 5, "紧急招聘"), 12).split(", ").length);
	}

	@Test
	public void theLocatedCityChoosesTheLatestList() {
		System.setProperty("myjob.location.city", "武汉市");
		try {
			MainActivity home = TestApp.home();
			TestApp.locate();
			TestApp.waitFor("the located city", () -> "武汉市".equals(TestApp.text(home, R.id.tv_address)));
			// Locating alone gives the same Wuhan list as picking 武汉 did above.
			assertEquals("[武汉光谷通信技术有限公司]", companies(open(home, 3, "最新职位"), 4));
		} finally {
			System.clearProperty("myjob.location.city");
		}
	}

	/** Opens a home grid entry's position list and waits for its first page. */
	private static ListView open(MainActivity home, int entry, String title) {
		TestApp.clickItem(home, R.id.gv_option, entry);
		PositionListWithMultiConditionActivity list = TestApp.next(home, PositionListWithMultiConditionActivity.class);
		assertEquals(title, TestApp.text(list, R.id.txt_title));
		ListView rows = list.findViewById(R.id.ref_lv_position);
		TestApp.waitFor(title, () -> rows.getCount() > 2);
		return rows;
	}

	/** The companies of the listed positions, after checking how many rows there are. */
	private static String companies(ListView rows, int expectedRows) {
		// A TreeSet sorts and dedups, so the string is stable: 20 Chengdu rows collapse to two
		// names.
		Set<String> names = new TreeSet<String>();
		int n = 0;
		for (int i = 0; i < rows.getCount(); i++) {
			// Counting only PositionSimple rows skips the refresh header and the load-more footer.
			if (rows.getItemAtPosition(i) instanceof PositionSimple) {
				names.add(((PositionSimple) rows.getItemAtPosition(i)).companyName);
				n++;
			}
		}
		assertEquals(expectedRows, n);
		return names.toString();
	}
}
