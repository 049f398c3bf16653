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
		String str1 = usernameField.getText().toString().trim();
		String str2 = passwordField.getText().toString().trim();
		if ((!validateField(usernameField)) && (!validateField(passwordField))) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", str1);
			params.put("password", Utils.md5(str2));
			HttpRequest httpRequest = new HttpRequest(ApiUrls.getLoginUrl(), params);
			httpRequest.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
			httpRequest.setCallback(new LoginRequestCallback(this, this));
			httpRequest.start();
		}
	}

	private boolean validateField(EditText paramEditText) {
		boolean flag = false;
		String str = paramEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(str)) {
			paramEditText.setBackgroundColor(getResources().getColor(R.color.transparent));
			flag = false;
		} else {
			Toast.makeText(this, paramEditText.getHint() + "不能为空.", 0).show();
			paramEditText.setBackgroundColor(getResources().getColor(R.color.brightRed));
			flag = true;
		}
		return flag;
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
