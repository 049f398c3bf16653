/*
 * Checks the launcher grid: it lists the apps from the served config, and a tap opens the activity
 * mapped to that entry with its title and the entry's JSON as extras. A second test stores a
 * login, points the API URLs at an address that refuses connections, and checks that startup still
 * restores the stored user and shows a toast for the failed load.
 */
package com.jalnevo.ilook.yttv.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.root.about.AboutActivity;
import com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RootActivityTest extends AppTestSupport {

	@Test
	public void listsServedAppsAndOpensTheMappedActivity() {
		RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.root_content);
		idleUntil(() -> grid.getAdapter().getCount() > 0);
		// Measuring and laying out the grid creates its cell views for texts to read; using
		// indexOf as the click position assumes each cell gives one text.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		assertTrue(texts(grid).containsAll(java.util.Arrays.asList("天气", "关于")));

		grid.performItemClick(null, texts(grid).indexOf("关于"), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("关于", next.getStringExtra("title"));
		assertTrue(next.getStringExtra("config").contains("\"id\":\"about\""));
	}

	@Test
	public void restoresTheStoredLoginAndShowsAFailedConfigLoad() throws Exception {
		UserProfile stored = new UserProfile(new JsonObject("{\"uid\":\"7\",\"ukey\":\"k\",\"username\":\"lina\"}"));
		new UserInfoDao(RuntimeEnvironment.getApplication()).insert(stored);
		// Loopback port 1 normally refuses connections, so the config load fails quickly while the
		// stored login is still read.
		ApiUrls.clientUrl = "http://127.0.0.1:1/client.php";
		ApiUrls.apiBaseUrl = "http://127.0.0.1:1";
		Robolectric.buildActivity(RootActivity.class).setup();
		assertEquals("lina", AppConfig.currentUser.getUsername());
		assertEquals("7", AppConfig.currentUser.getAccount());
		assertTrue(latestToast().length() > 0);
	}
}
