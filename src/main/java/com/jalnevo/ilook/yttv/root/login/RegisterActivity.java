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
		String str1 = this.usernameField.getText().toString().trim();
		String str2 = this.passwordField.getText().toString().trim();
		String str3 = this.emailField.getText().toString().trim();

		boolean flag1 = false;
		if ((!validateField(this.usernameField))
				&& (!validateField(this.passwordField))
				&& (!validateField(this.emailField))
				&& (!validateField((EditText) findViewById(R.id.register_psw_confirm)))) {

			boolean flag2 = false;
			String str5 = this.passwordField.getText().toString().trim();
			String str6 = ((EditText) findViewById(R.id.register_psw_confirm)).getText().toString().trim();

			flag2 = false;
			if (!str5.equals(str6)) {
				Toast.makeText(this, "密码输入不一致.", 0).show();
				flag2 = true;
			}
			flag1 = !flag2;
		}

		if (flag1) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", str1);
			params.put("password", Utils.md5(str2));
			params.put("email", str3);
			HttpRequest httpRequest = new HttpRequest(ApiUrls.getRegisterUrl(), params);
			httpRequest.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
			httpRequest.setCallback(new RegisterRequestCallback(this, this));
			httpRequest.start();
		}
	}

	private boolean validateField(EditText paramEditText) {
		boolean flag = false;
		String str = paramEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(str)) {
			int minLen = 0;

			switch (paramEditText.getId()) {
			case R.id.register_username:
				minLen = 4;
				break;
			case R.id.register_password:
				minLen = 6;
				break;
			}

			if (str.length() < minLen) {
				Toast.makeText(this, paramEditText.getHint() + "长度不能小于" + minLen + ".", 0).show();
				paramEditText.setBackgroundColor(getResources().getColor(R.color.brightRed));
				flag = true;
			} else {
				paramEditText.setBackgroundColor(getResources().getColor(R.color.transparent));
				flag = false;
			}
		} else {
			Toast.makeText(this, paramEditText.getHint() + "不能为空.", 0).show();
			paramEditText.setBackgroundColor(getResources().getColor(R.color.brightRed));
			flag = true;
		}
		return flag;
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
