/*
 * Shares through the Tencent Weibo SDK, caching the token in the "tencent_sdk_config" preferences.
 * start reuses a cached, unexpired token and reports authorization at once; otherwise it opens
 * OAuthV2AuthorizeWebView for a result with request code 2. onActivityResult, which the host must
 * forward, reads back the auth object, caches its token with an absolute expiry and reports
 * authorization. share posts on a background thread, and cancelAuthorization wipes the cache.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.LogUtil;

import org.json.JSONObject;

public final class ShareTargetTencent extends ShareProviderBase {
	
	/**
	 * Shared by start, onActivityResult and TencentPublishTask; share uses whichever object start
	 * or a successful web view return stored last.
	 */
	private com.tencent.weibo.f.a weiboAuth;
	
	public ShareTargetTencent(Activity activity) {
		super(activity);
	}
	
	/**
	 * expiresIn holds an absolute time in milliseconds, not a duration, so loadToken can compare
	 * it directly with the clock.
	 */
	private final class AccessToken {
		String accessToken;
		String openid;
		String openkey;
		long expiresIn;
		
		@Override
		public final String toString() {
			return "AccessToken [openid=" + openid + ", expiresIn=" + expiresIn + "]";
		}
	}
	
	private AccessToken loadToken() {
		SharedPreferences preferences = activity.getSharedPreferences("tencent_sdk_config", Context.MODE_PRIVATE);
		// Returns null when no expiry is stored (-1), when the expiry is at or before now, or when
		// the token is empty; openid and openkey may still be null in a returned token.
		long expires = preferences.getLong("expires_in", -1);
		
		if (expires != -1 && expires > System.currentTimeMillis()) {	// 从本地获取授权信息
			String accessToken = preferences.getString("access_token", null);
			String openid = preferences.getString("openid", null);
			String openkey = preferences.getString("openkey", null);
			if (!TextUtils.isEmpty(accessToken)) {
				AccessToken result = new AccessToken();
				result.accessToken = accessToken;
				result.openid = openid;
				result.openkey = openkey;
				result.expiresIn = expires;
				
				Log.d("TencentShare", result.toString());
				
				return result;
			}
		}
		
		return null;
	}
	
	@Override
	public final void start() {
		weiboAuth = new com.tencent.weibo.f.a(AppConfig.getSnsCallbackUrl());
		weiboAuth.e("");
		weiboAuth.f("");
		
		AccessToken accessToken = loadToken();
		if (accessToken != null) {
			weiboAuth.h(accessToken.accessToken);
			weiboAuth.b(accessToken.openid);
			weiboAuth.c(accessToken.openkey);
			authorized = true;
			notifyAuthorized();
		} else {
			com.tencent.weibo.f.b.a().a();
			
			Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", weiboAuth);
			
			// Request code 2 must match the check in onActivityResult.
			activity.startActivityForResult(intent, 2);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TencentShare", "resultCode = " + resultCode);
		
		if (requestCode == 2) {
			// Only result code 2 carries the auth object back; any other result code closes the
			// host activity.
			if (resultCode == 2) {
				Bundle bundle = data.getExtras();
				weiboAuth = (com.tencent.weibo.f.a)bundle.getSerializable("oauth");
				
				//根据授权返回码进行操作
				int status = weiboAuth.c();
				// A non-zero status leaves the screen open and notifies nobody.
				if (status == 0 /* 成功 */) {
					authorized = true;
					
					// Example: a lifetime string of "604800" seconds read at time T gives an
					// expiry of T + 604,800,000 ms; the 1000L makes the product long arithmetic,
					// and a non-numeric string throws NumberFormatException.
					AccessToken accessToken = new AccessToken();
					accessToken.accessToken = weiboAuth.f();
					accessToken.openid = weiboAuth.a();
					accessToken.openkey = weiboAuth.b();
					// 过期时间为当前时间加上返回的有效秒数
					accessToken.expiresIn = System.currentTimeMillis() + Integer.parseInt(weiboAuth.g()) * 1000L;
					
					Log.d("TencentShare", accessToken.toString() + " system " + System.currentTimeMillis());
					
					
					SharedPreferences preferences = activity.getSharedPreferences("tencent_sdk_config", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("access_token", accessToken.accessToken);
					edit.putString("openid", accessToken.openid);
					edit.putString("openkey", accessToken.openkey);
					edit.putLong("expires_in", accessToken.expiresIn);
					edit.commit();
					notifyAuthorized();
				}
			} else {	// 授权未成功，结束当前界面
				activity.finish();
			}
		}
	}
	
	
	private final class TencentPublishTask implements Runnable {
		private String text;
		
		public TencentPublishTask(String text) {
			this.text = text;
		}
		
		@Override
		public final void run() {
			com.tencent.weibo.a.c api = new com.tencent.weibo.a.c("");
			try {
				String response = api.a(weiboAuth, "json", text, "");
				JSONObject jsonObject = new JSONObject(response);
				// A zero value counts as success; a non-zero value is a failure, and a missing key
				// or malformed reply throws JSONException and is also reported as failure.
				int result = jsonObject.getInt("");
				if (result == 0) {
					onPublishSuccess();
				} else {
					onPublishFailure();
				}
				
				Log.d("TencentShare", response);
			} catch (Exception e) {
				onPublishFailure();
				
				LogUtil.logError("TencentShare", e);
			}
			
			api.a();
		}
	}
	
	@Override
	public final void share(String content) {
		runInBackground(new TencentPublishTask(content));
	}
	
	@Override
	public final boolean isAvailable() {
		return loadToken() != null;
	}
	
	@Override
	public final boolean cancelAuthorization() {	// 清除本地保存的授权信息
		SharedPreferences preferences = activity.getSharedPreferences("tencent_sdk_config", Context.MODE_PRIVATE);
		// Clears the whole preferences file, not only the token keys.
		preferences.edit().clear().commit();
		
		return super.cancelAuthorization();
	}
}
