package com.jalnevo.ilook.yttv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The app's start on this host (not a test): README's start command runs it. It starts the content
 * server stand-in, launches the manifest's launcher activity (or -Dstart.activity=class name of
 * another launcher entry) as Android would, lets the config load and prints what the screen shows.
 */
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// The default is read eagerly, so an app with no launcher entry fails on get(0) even when
		// start.activity is set.
		String name = System.getProperty("start.activity", entries.get(0).activityInfo.name);
		// The launcher intent is aimed at the chosen class, so the activity gets the same intent
		// Android's launcher would send.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
				launch.setClassName(launch.getPackage(), name)).setup().get();
		System.out.println("started " + name + " against " + server.baseUrl());
		// start.wait is in milliseconds. idleUntil gives up after 10 s, so a wait above 10000 ends
		// in "timed out waiting".
		long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
		idleUntil(() -> System.currentTimeMillis() > end);
		System.out.println("screen shows: " + texts(activity.getWindow().getDecorView()));
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
