/*
 * Performs a single Weibo API request and reports the outcome in two steps. run() sends the
 * request and stores the HTTP status and the body in fields; call() then reads those fields and
 * picks the listener method. call() must therefore run only after run() has finished.
 */
package com.jalnevo.ilook.yttv.app.sns.sina;

import android.app.Activity;
import android.content.Context;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * One Weibo API call: run() does the HTTP request in the background with the signed-in token, and
 * call() then hands the reply to the listener on the UI thread.
 */
public class RequestCallback implements Runnable, Callable<Object> {

	public interface ResultListener {
		void onSuccess(String response);

		void onFailure();
	}

	private final Activity activity;
	private final String method;
	private final String url;
	private final RequestParams params;
	private final ResultListener listener;
	/**
	 * Stays 0 if no response arrives, and call() treats that as a failure.
	 */
	private int status;
	private String response;

	public RequestCallback(Activity activity, String method, String url, RequestParams params,
			ResultListener listener) {
		this.activity = activity;
		this.method = method;
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	/** The signed-in token, or the one a former sign-in stored while it is valid. */
	private String accessToken() {
		SinaAccessToken token = WeiboApi.getInstance().getAccessToken();
		if (token != null) {
			return token.getToken();
		}
		android.content.SharedPreferences prefs = activity.getSharedPreferences("sina_sdk_config",
				Context.MODE_PRIVATE);
		// expires_in is compared with the current time in milliseconds, so it holds an absolute
		// expiry time rather than a duration; a missing value (-1) gives no token.
		return prefs.getLong("expires_in", -1) > System.currentTimeMillis() ? prefs.getString("access_token", null)
				: null;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			RequestParams all = params != null ? params : new RequestParams();
			// RequestParams.encode skips a null token, so the request then goes out without
			// access_token.
			all.add("access_token", accessToken());
			String body = all.encode();
			boolean post = "POST".equals(method);
			// A GET carries the parameters in the query string; a POST sends them as the form body
			// below.
			connection = (HttpURLConnection) new URL(post ? url : url + "?" + body).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				StreamUtil.closeStreams(null, out);
			}
			status = connection.getResponseCode();
			// For status 400 and up, the body is in the error stream, so the reply text is kept
			// for those statuses too.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			response = in == null ? null : StreamUtil.readStreamToString(in);
		} catch (IOException e) {
			LogUtil.logError("RequestCallback", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public Object call() {
		// Only a 2xx status counts as success.
		if (status >= 200 && status < 300) {
			listener.onSuccess(response);
		} else {
			listener.onFailure();
		}
		return null;
	}
}
