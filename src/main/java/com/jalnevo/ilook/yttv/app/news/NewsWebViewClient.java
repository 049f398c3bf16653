/*
 * Logs each URL the news page tries to open, then returns the default WebViewClient answer, so
 * navigation goes on as it would without this client.
 */
package com.jalnevo.ilook.yttv.app.news;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient {
	NewsWebViewClient(NewsDetailActivity activity) {
		this.activity = activity;
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			Log.d("NewsDetailActivity", url);

			return super.shouldOverrideUrlLoading(view, url);
		}

		final NewsDetailActivity activity;
	}
