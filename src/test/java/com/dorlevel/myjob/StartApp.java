/*
 * Launches the app in Robolectric and prints what the home screen shows instead of asserting. It
 * builds MainActivity, runs the LocationService the start requested and waits for the server's
 * advert rows. Then it writes the city, the login label, the welcome banner, the grid entries, the
 * advert count and the local database's province and city totals to standard output.
 */
package com.dorlevel.myjob;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.myjob.activity.MainActivity;
import com.dorlevel.myjob.pojo.City;
import com.dorlevel.myjob.pojo.Option;
import com.dorlevel.myjob.pojo.Province;
import com.dorlevel.myjob.service.LocationService;
import com.dorlevel.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (README): the app in Robolectric, its host, against the server stand-in. The
 * manifest's Application starts, then the launcher MainActivity with the location service it
 * starts; this prints what the home screen shows. Not part of the test run.
 */
@RunWith(AppRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity home = TestApp.home();
		// The first service the application started is taken as the location service; unlike
		// TestApp.locate, its class is not checked.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		final LinearLayout ads = home.findViewById(R.id.ll_ads);
		TestApp.waitFor("the home screen's adverts", () -> ads.getChildCount() > 0);

		StringBuilder grid = new StringBuilder();
		GridView gv = home.findViewById(R.id.gv_option);
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			// The separator goes only between entries, so entry 0 gets none.
			grid.append(i == 0 ? "" : " | ").append(((Option) gv.getAdapter().getItem(i)).name);
		}
		TextView welcome = home.findViewById(R.id.txt_welcome_banner);
		System.out.println("MyJob home screen (server " + Const.DOMAIN + ")");
		System.out.println("  city:    " + TestApp.text(home, R.id.tv_address));
		System.out.println("  login:   " + TestApp.text(home, R.id.tv_login));
		// The banner's text is printed only while it is VISIBLE.
		System.out.println("  welcome: " + (welcome.getVisibility() == View.VISIBLE ? welcome.getText() : "(hidden)"));
		System.out.println("  grid:    " + grid);
		System.out.println("  adverts: " + ads.getChildCount() + " rows");
		System.out.println("  local database: " + MyjobApplication.getDb().findAll(Province.class).size() + " provinces, "
				+ MyjobApplication.getDb().findAll(City.class).size() + " cities");
	}
}
