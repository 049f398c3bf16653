/*
 * Opens the about screen and checks that its web view was asked to load the about page under the
 * server's base URL.
 */
package com.jalnevo.ilook.yttv.root;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.root.about.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends AppTestSupport {

	@Test
	public void webViewIsGivenTheServersAboutPage() throws Exception {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// getLastLoadedUrl reports the URL given to loadUrl, so no page is fetched for this check.
		String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/mod/about/", url);
	}
}
