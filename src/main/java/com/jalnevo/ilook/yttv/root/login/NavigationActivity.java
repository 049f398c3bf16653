package com.jalnevo.ilook.yttv.root.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnevo.ilook.yttv.R;

public class NavigationActivity extends Activity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_login_navigation);

        ((ImageView) findViewById(R.id.img_close)).setOnClickListener(new NavigationCloseListener(this));

        NavigationButtonListener localNavigationButtonListener = new NavigationButtonListener(this);
        ((Button) findViewById(R.id.btn_signup)).setOnClickListener(localNavigationButtonListener);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(localNavigationButtonListener);

	}

}
