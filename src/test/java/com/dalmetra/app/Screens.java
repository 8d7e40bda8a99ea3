package com.dalmetra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

	/**
	 * Searches, connects to the one lamp found and reports the link up; the status line must
	 * change on the main thread only, as a device requires.
	 */
	static Lamp connect(Activity activity, int searchId, int connectId, int statusId) {
		Lamp lamp = new Lamp(activity, "Lamp", A);
		search(activity, searchId, lamp);
		click(activity, connectId);
		List<Thread> writers = textWriters(activity, statusId);
		lamp.linkUp();
		assertOnMainThread(writers);
		return lamp;
	}

	/** The threads that change the view's text from now on. */
	static List<Thread> textWriters(Activity activity, int id) {
		final List<Thread> writers = new CopyOnWriteArrayList<>();
		((TextView) activity.findViewById(id)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				writers.add(Thread.currentThread());
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return writers;
	}

	/** The text changed, and only on the main thread. */
	static void assertOnMainThread(List<Thread> writers) {
		assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), new HashSet<>(writers));
	}

	/** Waits for the product query the app sends from its own thread, and for its repeats. */
	static void awaitQuery(Lamp lamp, String query) throws InterruptedException {
		for (int i = 0; i < 200 && !query.equals(lamp.lastCommand()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(query, lamp.lastCommand());
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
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
