package com.jalnevo.ilook.yttv.root.login;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
		((InputMethodManager) paramTextView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(paramTextView
				.getWindowToken(), 0);
		activity.attemptLogin();
		return false;
	}
}
