/*
 * Login screen. It checks that the username and password are both non-empty, then posts the
 * username and the password passed through Utils.md5 to the login endpoint, and
 * LoginRequestCallback handles the JSON reply. The editor action on the password field starts the
 * attempt. The header's right-hand text opens registration.
 */
package com.jalnevo.ilook.yttv.root.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	EditText usernameField;
	EditText passwordField;

	// Sends the login request once both fields pass validation
	void attemptLogin() {
		// Both values are trimmed, so spaces at either end of the password are never sent.
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		// && stops at the first invalid field. If the username is empty, the password is not
		// checked, so only one toast and one red field show at a time.
		if ((!isInvalid(usernameField)) && (!isInvalid(passwordField))) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("password", Utils.md5(password));
			HttpRequest httpRequest = new HttpRequest(ApiUrls.getLoginUrl(), params);
			httpRequest.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
			httpRequest.setCallback(new LoginRequestCallback(this, this));
			httpRequest.start();
		}
	}

	/**
	 * Returns true when the trimmed text is empty. In that case it shows a toast that begins with
	 * the field's hint and paints the field red. A filled field has its background reset to
	 * transparent.
	 */
	private boolean isInvalid(EditText field) {
		boolean invalid = false;
		String text = field.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			field.setBackgroundColor(getResources().getColor(R.color.transparent));
			invalid = false;
		} else {
			Toast.makeText(this, field.getHint() + "不能为空.", Toast.LENGTH_SHORT).show();
			field.setBackgroundColor(getResources().getColor(R.color.brightRed));
			invalid = true;
		}
		return invalid;
	}

	@Override
	protected final void onRightClick() {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_login);
		setHeadBackground(R.color.dialog_title_blue);
		setTitle(getString(R.string.login));
		showRightText(getString(R.string.signup));
		
		usernameField = (EditText) findViewById(R.id.login_username);
		passwordField = (EditText) findViewById(R.id.login_password);
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
		
	}

}
