/*
 * Fills the register form and submits by firing GO on the email field. One test walks the form
 * checks one bad field at a time. The other creates a user on the server and checks that the app
 * ends up signed in as that user.
 */
package com.jalnevo.ilook.yttv.root.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTestSupport {

	/**
	 * Each test sets this before calling submit, which reads the form fields from it.
	 */
	private RegisterActivity activity;

	private void submit(String username, String password, String confirm, String email) {
		((EditText) activity.findViewById(R.id.register_username)).setText(username);
		((EditText) activity.findViewById(R.id.register_password)).setText(password);
		((EditText) activity.findViewById(R.id.register_psw_confirm)).setText(confirm);
		EditText emailField = (EditText) activity.findViewById(R.id.register_email);
		emailField.setText(email);
		emailField.onEditorAction(EditorInfo.IME_ACTION_GO);
	}

	@Test
	public void checksShowTheirMessages() {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each submit changes one field from a good entry, so the toast names that check: a
		// 3-letter name, a 5-character password, an empty email, then a mismatched confirmation.
		submit("abc", "secret1", "secret1", "a@b.c");
		assertEquals("用户名长度不能小于4.", latestToast());
		submit("abcd", "12345", "12345", "a@b.c");
		assertEquals("密码长度不能小于6.", latestToast());
		submit("abcd", "secret1", "secret1", "");
		assertEquals("邮箱不能为空.", latestToast());
		submit("abcd", "secret1", "secret2", "a@b.c");
		assertEquals("密码输入不一致.", latestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void goodEntryCreatesTheUserAndSignsIn() throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit("newbie", "secret1", "secret1", "newbie@example.com");
		idleUntil(activity::isFinishing);
		assertEquals("注册成功", latestToast());
		assertEquals("newbie", AppConfig.currentUser.getUsername());
	}
}
