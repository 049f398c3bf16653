package com.jalnevo.ilook.yttv.root.about;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class AboutChromeClient extends WebChromeClient {
	
	final AboutActivity activity;
	
	AboutChromeClient(AboutActivity aboutActivity) {
		super();
		this.activity = aboutActivity;
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage paramConsoleMessage) {
		Log.d("AboutActivity", paramConsoleMessage.message());
		return super.onConsoleMessage(paramConsoleMessage);
	}
}
