/*
 * Reaches the login screen through the navigation screen's login button and submits the form by
 * firing the GO editor action on the password field. A user is registered on the server first. A
 * correct password must set the current user and store it in the user database. An empty password
 * is rejected at once, and a wrong one shows the server's error without signing in.
 */
package com.jalnevo.ilook.yttv.root.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestSupport {

	private static LoginActivity openLogin() {
		NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		((Button) nav.findViewById(R.id.btn_login)).performClick();
		// The navigation screen finishes itself when it hands off to login, and its started intent
		// builds the login screen.
		assertTrue(nav.isFinishing());
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
	}

	private static void submit(LoginActivity activity, String username, String password) {
		((EditText) activity.findViewById(R.id.login_username)).setText(username);
		EditText passwordField = (EditText) activity.findViewById(R.id.login_password);
		passwordField.setText(password);
		// Firing GO on the password field submits the form, so no button click is needed.
		passwordField.onEditorAction(EditorInfo.IME_ACTION_GO);
	}

	@Test
	public void registeredUserSignsInAndIsStored() throws Exception {
		registerUser("lina", "secret1");
		LoginActivity activity = openLogin();
		submit(activity, "lina", "secret1");
		idleUntil(activity::isFinishing);
		assertEquals("lina", AppConfig.currentUser.getUsername());
		assertEquals("lina", new UserInfoDao(activity).loadAll().get(0).getUsername());
	}

	@Test
	public void wrongPasswordAndEmptyFieldShowTheirMessages() throws Exception {
		registerUser("mark", "secret1");
		LoginActivity activity = openLogin();
		submit(activity, "mark", "");
		// The empty-field check runs before any request, so its toast is there without waiting.
		assertEquals("密码不能为空.", latestToast());

		submit(activity, "mark", "wrong12");
		idleUntil(() -> latestToast().equals("用户名或密码错误"));
		assertFalse(activity.isFinishing());
		assertNull(AppConfig.currentUser);
	}
}
