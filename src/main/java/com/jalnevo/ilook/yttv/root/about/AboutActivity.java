/*
 * Shows the about page in a script-enabled WebView, with AboutWebViewClient deciding where its
 * links open and AboutChromeClient logging its console output. The back key steps back through the
 * page history before leaving the screen.
 */
package com.jalnevo.ilook.yttv.root.about;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setHeadBackground(R.color.dialog_title_blue);
		setTitle(R.string.about);

        setHomeLeftIcon();
		
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "javatojs");
		webView.setWebViewClient(new AboutWebViewClient(this));
		webView.setWebChromeClient(new AboutChromeClient(this));
		webView.loadUrl(ApiUrls.getAboutUrl());
		

		AppConfig.debugMode = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Back is consumed here only when the page has history to return to; other keys, and back
		// on the first page, go to BaseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		
		return handled;
	}
}
