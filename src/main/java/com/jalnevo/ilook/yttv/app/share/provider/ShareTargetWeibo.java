/*
 * Shares to Sina Weibo through the WeiboApi singleton and caches the access token in the
 * "sina_sdk_config" preferences. start configures the consumer, then either installs a cached,
 * unexpired token and reports authorization at once, or runs a web authorization whose
 * SinaAuthCallback caches the new token and reports it. share posts a status update on a
 * background thread, but only after authorization, and SinaPublishCallback turns the outcome into
 * a toast.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestParams;
import com.jalnevo.ilook.yttv.app.sns.sina.SinaAccessToken;
import com.jalnevo.ilook.yttv.app.sns.sina.SinaAuthListener;
import com.jalnevo.ilook.yttv.app.sns.sina.SinaError;
import com.jalnevo.ilook.yttv.app.sns.sina.SinaException;
import com.jalnevo.ilook.yttv.app.sns.sina.WeiboApi;

public final class ShareTargetWeibo extends ShareProviderBase {
	
	public ShareTargetWeibo(Activity activity) {
		super(activity);
	}
	
	private SinaAccessToken loadToken() {
		SharedPreferences preferences = activity.getSharedPreferences("sina_sdk_config", Context.MODE_PRIVATE);
		// A stored expiry of -1 (absent), an expiry at or before now, or an empty token all give
		// null, which makes start authorize again.
		long expires = preferences.getLong("expires_in", -1);
		
		if (expires != -1 && expires > System.currentTimeMillis()) {	// 从本地获取授权信息
			String token = preferences.getString("access_token", null);
			if (!TextUtils.isEmpty(token)) {
				SinaAccessToken accessToken = new SinaAccessToken(token, "");
				accessToken.setExpiresTime(expires);
				
				return accessToken;
			}
		}
		
		return null;
	}
	
	@Override
	public final void start() {
		final WeiboApi api = WeiboApi.getInstance();
		
		// Configured on every start, before a token is installed or authorization begins.
		WeiboApi.setupConsumerConfig("", "");
		
		SinaAccessToken token = loadToken();
		if (token != null) {
			authorized = true;
			
			api.setAccessToken(token);
			notifyAuthorized();
		} else {
			api.setRedirectUrl(AppConfig.getCallbackUrl());
			api.authorize(activity, new SinaAuthCallback());
		}
	}
	
	@Override
	public final void share(String content) {
		// Before a successful start the call is dropped without any toast.
		if (authorized) {
			RequestParams params = new RequestParams();
			params.add("status", content);
		
			RequestCallback callback = new RequestCallback(activity,
					"POST",
					WeiboApi.serverUrl + "statuses/update.json",
					params,
					new SinaPublishCallback(this));
			// RequestCallback runs as a Runnable on the background thread; if it also implements
			// Callable, AsyncRunnableTask calls it afterwards on the UI thread.
			runInBackground(callback);
		}
	}
	
	@Override
	public final boolean isAvailable() {
		return loadToken() != null;
	}
	
	@Override
	public final boolean cancelAuthorization() {	// 清除本地保存的授权信息
		SharedPreferences preferences = activity.getSharedPreferences("sina_sdk_config", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
		
		return super.cancelAuthorization();
	}
	
	/**
	 * Cancel, fault and error each close the host activity; only onAuthSuccess sets authorized and
	 * notifies.
	 */
	final class SinaAuthCallback implements SinaAuthListener {

		@Override
		public final void onCancel() {
			activity.finish();
		}

		@Override
		public final void onAuthSuccess(Bundle bundle) {
			String accessToken = bundle.getString("access_token");
			// The lifetime arrives as a string; the value setExpiresIn leads getExpiresTime to
			// return is what gets stored and what loadToken later compares with
			// System.currentTimeMillis.
			String expiresAt = bundle.getString("expires_in");
			
			SinaAccessToken result = new SinaAccessToken(accessToken, "");
			result.setExpiresIn(expiresAt);
			
			WeiboApi.getInstance().setAccessToken(result);
			
			SharedPreferences preferences = activity.getSharedPreferences("sina_sdk_config", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("access_token", result.getToken());
			edit.putLong("expires_in", result.getExpiresTime());
			edit.commit();
			
			Log.d("SinaShare", "新浪微博授权成功");
			
			authorized = true;
			notifyAuthorized();
		}

		@Override
		public final void onAuthFault(SinaException e) {
			activity.finish();
		}

		@Override
		public final void onAuthError(SinaError error) {
			activity.finish();
		}
	}
}
