/*
 * Hides the soft keyboard for the field whose editor action fired, then starts a login attempt,
 * whatever the action id or key event.
 */
package com.jalnevo.ilook.yttv.root.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view
				.getWindowToken(), 0);
		activity.attemptLogin();
		// Returning false lets the default action handling run too.
		return false;
	}
}
