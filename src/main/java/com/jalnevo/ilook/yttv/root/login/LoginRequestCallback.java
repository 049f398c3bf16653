package com.jalnevo.ilook.yttv.root.login;

import android.content.Context;
import android.widget.Toast;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;

final class LoginRequestCallback implements HttpRequest.HttpRequestCallBack {

	final LoginActivity activity;
	private final Context context;

	LoginRequestCallback(LoginActivity paramLoginActivity, Context paramRegisterActivity) {
		this.activity = paramLoginActivity;
		this.context = paramRegisterActivity;
	}

	@Override
	public final void requestFail(HttpRequest paramHttpRequest) {
		Toast.makeText(this.context, paramHttpRequest.getErrorMessage(), 0).show();
	}

	@Override
	public final void requestFinished(HttpRequest paramHttpRequest) {
		JsonObject localJsonObject1 = paramHttpRequest.getJsonObject();

		String msg = "登录失败";
		if (localJsonObject1 != null) {
			if (localJsonObject1.getInt("status") == 1) {
				JsonObject localJsonObject2 = localJsonObject1.getJsonObject("user");
				if (localJsonObject2 != null) {
					UserProfile localUserProfile = new UserProfile(localJsonObject2);
					AppConfig.currentUser = localUserProfile;
					// a negative result means the user could not be stored locally
					if (new UserInfoDao(this.context).insert(localUserProfile).intValue() < 0) {
						msg = "登录失败";
						Toast.makeText(this.context, msg, 0).show();
					} else
						this.activity.finish();
				} else {
					msg = "登录失败";
					Toast.makeText(this.context, msg, 0).show();
				}
			} else {
				Toast.makeText(this.context, localJsonObject1.getString("msg"), 0).show();
			}
		} else {
			msg = "登录失败";
			Toast.makeText(this.context, msg, 0).show();
		}
	}

	@Override
	public final void setProgress(Integer paramInteger) {
	}
}
