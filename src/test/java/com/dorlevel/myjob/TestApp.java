package com.dorlevel.myjob;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorlevel.myjob.activity.MainActivity;
import com.lidroid.xutils.DbUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: starts it, follows the screens it opens, and waits for the
 * server's answers, which arrive on the main looper.
 */
public final class TestApp {

	private TestApp() {
	}

	/** Runs the main looper until the condition holds (the HTTP threads answer meanwhile). */
	public static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Waits for the start-up copy of the local database to be opened. getDb() may still hold the
	 * copy of an earlier test in the same sandbox, so this waits for it to change.
	 */
	public static DbUtils db() {
		final DbUtils stale = MyjobApplication.getDb();
		waitFor("the local database", () -> MyjobApplication.getDb() != null && MyjobApplication.getDb() != stale);
		return MyjobApplication.getDb();
	}

	/** The program's start: the database ready, then the launcher activity. */
	public static MainActivity home() {
		db();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the activity that the given one started last (explicit intents only). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " but got " + intent.getComponent().getClassName());
		}
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands the result a finished screen set back to the screen that opened it. */
	public static void deliverResult(Activity caller, Activity finished) {
		Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
	}

	public static void clickItem(Activity a, int listId, int position) {
		AdapterView<?> list = a.findViewById(listId);
		list.performItemClick(null, position, position);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the given toast; toasts come from the answers of the server. */
	public static void waitForToast(String expected) {
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog shown", d);
		return d;
	}

	public static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
