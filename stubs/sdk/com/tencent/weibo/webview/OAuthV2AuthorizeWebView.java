/*
 * Stand-in for the Tencent Weibo SDK's sign-in page (see f.a): sign-in completes at once and the
 * state goes back to the caller as result 2.
 */
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.f.a;

import java.util.UUID;

public class OAuthV2AuthorizeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a oauth = (a) getIntent().getSerializableExtra("oauth");
		oauth.h(UUID.randomUUID().toString());
		oauth.b(UUID.randomUUID().toString());
		oauth.c(UUID.randomUUID().toString());
		setResult(2, new Intent().putExtra("oauth", oauth));
		finish();
	}
}
