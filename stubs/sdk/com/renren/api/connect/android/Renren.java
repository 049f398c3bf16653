/*
 * Stand-in for the Renren SDK's client (a sign-in and social service no registry serves): sign-in completes at once and keeps a session key in the app's preferences until logout.
 */
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.renren.api.connect.android.view.RenrenAuthListener;

import java.util.UUID;

public class Renren {

	private final Context context;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.context = context;
	}

	private SharedPreferences session(Context c) {
		return c.getSharedPreferences("renren_session", Context.MODE_PRIVATE);
	}

	public void authorize(Activity activity, RenrenAuthListener listener) {
		String key = UUID.randomUUID().toString();
		session(activity).edit().putString("session_key", key).commit();
		Bundle values = new Bundle();
		values.putString("session_key", key);
		listener.onComplete(values);
	}

	public boolean isSessionKeyValid() {
		return session(context).getString("session_key", null) != null;
	}

	public void logout(Context c) {
		session(c).edit().clear().commit();
	}
}
