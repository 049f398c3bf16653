/*
 * Sends each console message from the about page to the debug log under the AboutActivity tag,
 * then applies the default handling.
 */
package com.jalnevo.ilook.yttv.root.about;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class AboutChromeClient extends WebChromeClient {
	
	final AboutActivity activity;
	
	AboutChromeClient(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d("AboutActivity", consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);
	}
}
