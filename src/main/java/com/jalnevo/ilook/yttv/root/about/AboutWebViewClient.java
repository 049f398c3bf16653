package com.jalnevo.ilook.yttv.root.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnevo.ilook.utils.ApiUrls;

final class AboutWebViewClient extends WebViewClient {
	
	final AboutActivity activity;
	
	AboutWebViewClient(AboutActivity paramAboutActivity) {
		super();
		this.activity = paramAboutActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		if (isAboutOrigin(paramString)) {
			paramWebView.loadUrl(paramString);
		} else {
			try {
				this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paramString)));
			} catch (ActivityNotFoundException e) {
				// no application can handle this link
			}
		}
		return true;
	}

	private static boolean isAboutOrigin(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(ApiUrls.getAboutUrl());
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}
}
