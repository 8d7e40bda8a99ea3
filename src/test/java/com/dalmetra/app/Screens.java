package com.dalmetra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Test helpers: press views and run a screen's search and connect as a user would. */
final class Screens {
	static final String A = "00:11:22:33:44:01";
	static final String B = "00:11:22:33:44:02";

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static AlertDialog titleDialog(Activity activity, int titleId) {
		click(activity, titleId);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a view once for each code, checking the lamp receives that code. */
	static void pressAndExpect(Activity activity, Lamp lamp, int id, String... codes) {
		for (String code : codes) {
			click(activity, id);
			assertEquals(code, lamp.lastCommand());
		}
	}

	/** The class name of the screen the activity started last. */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static void touch(Activity activity, int id, int action) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	/** Presses search; each lamp answers the scan; the 2 s scan then ends. */
	static void search(Activity activity, int searchId, Lamp... lamps) {
		click(activity, searchId);
		for (Lamp lamp : lamps) {
			lamp.answerScan();
		}
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
	}

	/** Searches, connects to the one lamp found and reports the link up. */
	static Lamp connect(Activity activity, int searchId, int connectId) {
		Lamp lamp = new Lamp(activity, "Lamp", A);
		search(activity, searchId, lamp);
		click(activity, connectId);
		lamp.linkUp();
		return lamp;
	}

	/** Waits for the product query the app sends from its own thread, and for its repeats. */
	static void awaitQuery(Lamp lamp, String query) throws InterruptedException {
		for (int i = 0; i < 200 && !query.equals(lamp.lastCommand()); i++) {
			Thread.sleep(50);
		}
		assertEquals(query, lamp.lastCommand());
		Thread.sleep(500);
	}

	/** The app's state flags are static: each test starts them at 0. */
	static void resetStatics(Class<?> type, String... names) throws Exception {
		for (String name : names) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
	}

	private Screens() {
	}
}
