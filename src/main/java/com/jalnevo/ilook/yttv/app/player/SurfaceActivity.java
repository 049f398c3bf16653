package com.jalnevo.ilook.yttv.app.player;

import android.app.Activity;
import android.os.Bundle;

import com.jalnevo.ilook.yttv.R;

/**
 * Shows the buffering layout and then closes itself on every resume.
 */
public class SurfaceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_buffer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread finishes this activity about 500 ms after each onResume.
		new DelayedFinishThread(this).start();
	}
}
