package com.dalmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NiuDaDengActivityTest {

	@Test
	public void launcherOpensAndCreatesTheDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0);
		assertEquals(1, launchers.size());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class)).setup().get();
		assertTrue(activity instanceof NiuDaDengActivity);
		assertTrue(context.getDatabasePath(Constants.database_name).exists());
	}
}
