package com.jalnevo.ilook.yttv.root.login;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterActivity activity;

	RegisterEditorActionListener(RegisterActivity paramRegisterActivity) {
		this.activity = paramRegisterActivity;
	}

	@Override
	public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
		((InputMethodManager) paramTextView.getContext().getSystemService("input_method"))
				.hideSoftInputFromWindow(paramTextView.getWindowToken(), 0);
		this.activity.attemptRegister();
		return false;
	}
}
