/*
 * Opens Settings through the launcher's options menu and checks the login row, cache clearing, the
 * about link and binding of three share accounts. The user lives in the static
 * AppConfig.currentUser and in the user database, so logging out must clear both, or a fresh
 * launcher start brings the user back. Each share button is bound by a different path: the first
 * finishes sign-in through signInOnThePage, the second through an authorize web activity started
 * for a result, and the third on a click alone.
 */
package com.jalnevo.ilook.yttv.root.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.base.ILookApplication;
import com.jalnevo.ilook.yttv.root.RootActivity;
import com.jalnevo.ilook.yttv.root.about.AboutActivity;
import com.jalnevo.ilook.yttv.root.login.NavigationActivity;
import com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class SettingActivityTest extends AppTestSupport {

	/** The launcher's menu opens Settings. */
	private static SettingActivity openFromMenu() {
		// The setting item starts Settings; exit is then clicked to check it finishes the
		// launcher, and the captured intent still builds the Settings screen.
		ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
		shadowOf(root.get()).clickMenuItem(R.id.menu_setting);
		Intent intent = shadowOf(root.get()).getNextStartedActivity();
		shadowOf(root.get()).clickMenuItem(R.id.menu_exit);
		assertTrue(root.get().isFinishing());
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	private static String text(SettingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUserAndLogoutLastsAcrossAStart() throws Exception {
		UserProfile user = new UserProfile(new JsonObject("{\"uid\":\"3\",\"ukey\":\"k\",\"username\":\"lina\"}"));
		AppConfig.currentUser = user;
		// The same user is stored twice, so the later check that a fresh launcher start finds no
		// user also covers duplicate rows.
		new UserInfoDao(RuntimeEnvironment.getApplication()).insert(user);
		new UserInfoDao(RuntimeEnvironment.getApplication()).insert(user);
		SettingActivity activity = openFromMenu();
		assertEquals("lina", text(activity, R.id.set_login_status_txt));
		assertEquals("注销", text(activity, R.id.set_login_btn));

		// Logout clears the current user and relabels the row; the next click on the same button
		// opens the navigation screen to log in.
		activity.findViewById(R.id.set_login_btn).performClick();
		assertNull(AppConfig.currentUser);
		assertEquals("尚未登录", text(activity, R.id.set_login_status_txt));
		assertEquals("登录", text(activity, R.id.set_login_btn));
		Robolectric.buildActivity(RootActivity.class).setup();
		assertNull(AppConfig.currentUser);

		activity.findViewById(R.id.set_login_btn).performClick();
		assertEquals(NavigationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clearsTheCacheThenTheAppStillLoadsAndOpensAbout() throws Exception {
		SettingActivity activity = openFromMenu();
		// Waits for the config, so after the cache is cleared launch must still find the about
		// entry.
		idleUntil(() -> ((ILookApplication) RuntimeEnvironment.getApplication()).getAppConfigManager() != null);
		// An empty file is made in the cache dir, and clearing must delete it.
		File cached = new File(activity.getCacheDir(), "x.json");
		assertTrue(cached.createNewFile());
		activity.findViewById(R.id.set_forward_clear_img).performClick();
		assertEquals("清除缓存数据成功.", latestToast());
		assertFalse(cached.exists());
		assertNotNull(launch("关于"));
		activity.findViewById(R.id.set_forward_about_img).performClick();
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachShareAccountBindsAndUnbinds() throws Exception {
		SettingActivity activity = openFromMenu();
		for (int id : new int[] { R.id.set_share_sina_btn, R.id.set_share_tencent_btn, R.id.set_share_renren_btn }) {
			assertEquals("绑定", text(activity, id));
		}

		activity.findViewById(R.id.set_share_sina_btn).performClick();
		signInOnThePage();
		assertEquals("注销", text(activity, R.id.set_share_sina_btn));
		activity.findViewById(R.id.set_share_sina_btn).performClick();
		assertEquals("绑定", text(activity, R.id.set_share_sina_btn));

		activity.findViewById(R.id.set_share_tencent_btn).performClick();
		// The second button starts the authorize page for a result; the page is built from that
		// intent, and the result code and data it set are handed back to Settings with
		// receiveResult.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		OAuthV2AuthorizeWebView page = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, signIn.intent).setup().get();
		shadowOf(activity).receiveResult(signIn.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("注销", text(activity, R.id.set_share_tencent_btn));
		activity.findViewById(R.id.set_share_tencent_btn).performClick();
		assertEquals("绑定", text(activity, R.id.set_share_tencent_btn));

		// The third button binds and unbinds on a click alone, and none of the toggling may finish
		// Settings.
		Button renren = (Button) activity.findViewById(R.id.set_share_renren_btn);
		renren.performClick();
		assertEquals("注销", renren.getText().toString());
		renren.performClick();
		assertEquals("绑定", renren.getText().toString());
		assertFalse(activity.isFinishing());
	}
}
