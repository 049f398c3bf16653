package com.jalnevo.ilook.yttv.app.sns.sina;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;

/**
 * The app's Weibo client: the signed-in token, and the OAuth2 sign-in page in a web view.
 */
public class WeiboApi {

	/** Base of the Weibo open API (a setting); the sign-in page is its "../oauth2/authorize". */
	public static String serverUrl = "https://api.weibo.com/2/";

	/**
	 * Created lazily by the synchronized getInstance.
	 */
	private static WeiboApi instance;

	/**
	 * Sent as client_id on the sign-in page.
	 */
	private static String appKey;

	private SinaAccessToken accessToken;

	private String redirectUrl;

	public static synchronized WeiboApi getInstance() {
		if (instance == null) {
			instance = new WeiboApi();
		}
		return instance;
	}

	public static void setupConsumerConfig(String key, String secret) {
		appKey = key;
	}

	public SinaAccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(SinaAccessToken token) {
		accessToken = token;
	}

	/**
	 * Must be set before authorize, or no redirect is caught.
	 */
	public void setRedirectUrl(String url) {
		redirectUrl = url;
	}

	/**
	 * Shows the sign-in page; its redirect to the callback URL carries the token, or an error.
	 */
	public void authorize(Activity activity, SinaAuthListener listener) {
		String url = Uri.parse(URI.create(serverUrl).resolve("../oauth2/authorize").toString()).buildUpon()
				.appendQueryParameter("client_id", appKey).appendQueryParameter("response_type", "token")
				.appendQueryParameter("display", "mobile").appendQueryParameter("redirect_uri", redirectUrl)
				.build().toString();
		Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthClient(dialog, listener));
		dialog.setContentView(webView);
		// Only a user cancel reaches onCancel. dismiss() in AuthClient does not fire this
		// listener.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		dialog.show();
		webView.loadUrl(url);
	}

	private final class AuthClient extends WebViewClient {
		private final Dialog dialog;
		private final SinaAuthListener listener;

		AuthClient(Dialog dialog, SinaAuthListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the web view load every other page itself.
			if (redirectUrl == null || !url.startsWith(redirectUrl)) {
				return false;
			}
			dialog.dismiss();
			// The token comes in the fragment (implicit grant); read it like a query.
			Uri values = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
			if (values.getQueryParameter("error") != null) {
				listener.onAuthError(new SinaError(values.getQueryParameter("error")));
			} else {
				Bundle bundle = new Bundle();
				for (String key : values.getQueryParameterNames()) {
					bundle.putString(key, values.getQueryParameter(key));
				}
				listener.onAuthSuccess(bundle);
			}
			// true stops the web view from loading the callback URL.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error closes the page and ends the sign-in as a fault.
			dialog.dismiss();
			listener.onAuthFault(new SinaException(description));
		}
	}
}
