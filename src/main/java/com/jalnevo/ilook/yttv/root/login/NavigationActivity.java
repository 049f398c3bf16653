/*
 * Landing screen that offers sign-up or login. The close image just finishes the activity.
 */
package com.jalnevo.ilook.yttv.root.login;

import android.app.Activity;
import android.os.Bundle;

import com.jalnevo.ilook.yttv.R;

public class NavigationActivity extends Activity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_login_navigation);

        findViewById(R.id.img_close).setOnClickListener(new NavigationCloseListener(this));

        // One listener instance serves both buttons and tells them apart by the clicked view's id.
        NavigationButtonListener buttonListener = new NavigationButtonListener(this);
        findViewById(R.id.btn_signup).setOnClickListener(buttonListener);
        findViewById(R.id.btn_login).setOnClickListener(buttonListener);

	}

}
