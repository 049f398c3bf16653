/*
 * Decides where each link in the about page opens: a link on the same scheme, host and port as the
 * about URL loads in the WebView, and any other link goes to another app.
 */
package com.jalnevo.ilook.yttv.root.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnevo.ilook.utils.ApiUrls;

final class AboutWebViewClient extends WebViewClient {
	
	final AboutActivity activity;
	
	AboutWebViewClient(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isAboutOrigin(url)) {
			view.loadUrl(url);
		} else {
			try {
				this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// no application can handle this link
			}
		}
		// Returning true means the WebView does not follow the link itself.
		return true;
	}

	/**
	 * Scheme and host are compared ignoring case. A null URL, or one with no scheme or host, never
	 * matches. Uri.getPort gives -1 when no port is written, so an explicit default port counts as
	 * different from an omitted one.
	 */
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
