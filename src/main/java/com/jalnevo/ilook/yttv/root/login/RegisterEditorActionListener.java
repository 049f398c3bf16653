/*
 * Hides the soft keyboard when the email field's editor action fires, then starts a registration
 * attempt, whatever the action id or key event.
 */
package com.jalnevo.ilook.yttv.root.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterActivity activity;

	RegisterEditorActionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
		this.activity.attemptRegister();
		// Returning false lets the default action handling run too.
		return false;
	}
}
