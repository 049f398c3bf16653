/*
 * Registration screen. It validates the username, password, email and a confirmation field and
 * checks that the two passwords match. It then posts the username, the password passed through
 * Utils.md5 and the email to the register endpoint, and RegisterRequestCallback handles the reply.
 * The editor action on the email field starts the attempt.
 */
package com.jalnevo.ilook.yttv.root.login;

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

public class RegisterActivity extends BaseActivity {

	EditText usernameField;
	EditText passwordField;
	EditText emailField;

	// Sends the registration request once all fields are valid and both passwords match
	void attemptRegister() {
		String username = this.usernameField.getText().toString().trim();
		String password = this.passwordField.getText().toString().trim();
		String email = this.emailField.getText().toString().trim();

		boolean valid = false;
		// The checks run in order and stop at the first failing field, so only that field shows a
		// toast and turns red. The confirmation field is looked up by id each time rather than
		// kept in a field.
		if ((!isInvalid(this.usernameField))
				&& (!isInvalid(this.passwordField))
				&& (!isInvalid(this.emailField))
				&& (!isInvalid((EditText) findViewById(R.id.register_psw_confirm)))) {

			String confirm = ((EditText) findViewById(R.id.register_psw_confirm)).getText().toString().trim();

			// Both values were trimmed, so "secret " and "secret" count as equal.
			if (!password.equals(confirm)) {
				Toast.makeText(this, "密码输入不一致.", Toast.LENGTH_SHORT).show();
			} else {
				valid = true;
			}
		}

		if (valid) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("password", Utils.md5(password));
			params.put("email", email);
			HttpRequest httpRequest = new HttpRequest(ApiUrls.getRegisterUrl(), params);
			httpRequest.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
			httpRequest.setCallback(new RegisterRequestCallback(this, this));
			httpRequest.start();
		}
	}

	private boolean isInvalid(EditText field) {
		boolean invalid = false;
		String text = field.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			// The minimum length is 4 for the username, 6 for the password and 0 for any other
			// field, so the email and confirmation only need to be non-empty. For example, the
			// password "abcde" has length 5 < 6, so it turns red with a toast naming 6.
			int minLen = 0;

			switch (field.getId()) {
			case R.id.register_username:
				minLen = 4;
				break;
			case R.id.register_password:
				minLen = 6;
				break;
			}

			if (text.length() < minLen) {
				Toast.makeText(this, field.getHint() + "长度不能小于" + minLen + ".", Toast.LENGTH_SHORT).show();
				field.setBackgroundColor(getResources().getColor(R.color.brightRed));
				invalid = true;
			} else {
				field.setBackgroundColor(getResources().getColor(R.color.transparent));
				invalid = false;
			}
		} else {
			Toast.makeText(this, field.getHint() + "不能为空.", Toast.LENGTH_SHORT).show();
			field.setBackgroundColor(getResources().getColor(R.color.brightRed));
			invalid = true;
		}
		return invalid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_register);

		setHeadBackground(R.color.dialog_title_blue);
		setTitle(getString(R.string.signup));

		usernameField = (EditText) findViewById(R.id.register_username);
		passwordField = (EditText) findViewById(R.id.register_password);
		emailField = (EditText) findViewById(R.id.register_email);
		emailField.setOnEditorActionListener(new RegisterEditorActionListener(this));

	}
}
