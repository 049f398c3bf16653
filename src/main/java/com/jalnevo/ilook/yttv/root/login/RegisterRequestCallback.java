/*
 * Handles the register reply. A status of 1 with a user object sets the current user and stores it
 * with UserInfoDao. If the insert result is not negative, it shows a success toast and closes the
 * registration screen. A null reply, a missing user object or any other status shows a toast,
 * using the server's msg text for a status other than 1.
 */
package com.jalnevo.ilook.yttv.root.login;

import android.content.Context;
import android.widget.Toast;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;

final class RegisterRequestCallback implements HttpRequest.HttpRequestCallBack {

	final RegisterActivity activity;
	private final Context context;

	RegisterRequestCallback(RegisterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void requestFail(HttpRequest request) {
		Toast.makeText(this.context, request.getErrorMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void requestFinished(HttpRequest request) {
		JsonObject json = request.getJsonObject();

		String msg = "注册失败";
		if (json != null) {
			if (json.getInt("status") == 1) {
				JsonObject userJson = json.getJsonObject("user");
				if (userJson != null) {
					UserProfile user = new UserProfile(userJson);
					// The current user is assigned before the local insert. It stays set even when
					// the insert fails and the registration screen stays open.
					AppConfig.currentUser = user;
					// a negative result means the user could not be stored locally
					if (new UserInfoDao(this.context).insert(user).intValue() < 0) {
						msg = "登录失败";
						Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
					} else {
						msg = "注册成功";
						Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
						this.activity.finish();
					}
				} else {
					msg = "注册失败";
					Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} else {
			msg = "注册失败";
			Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void setProgress(Integer progress) {
	}
}
