package com.jalnevo.player;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Loads the URL typed into the dialog's text field through a new load task on the file browser,
 * then closes the dialog.
 */
final class UrlDialogClickListener2 implements View.OnClickListener {
	final AVPlayerMain main;
	private final EditText urlText;
	private final Dialog dialog;

	UrlDialogClickListener2(AVPlayerMain mainActivity, EditText text, Dialog d) {
		main = mainActivity;
		urlText = text;
		dialog = d;
	}

	@Override
	final public void onClick(View v) {
		String url = urlText.getText().toString();
		// An empty entry starts no load, but the dialog is still dismissed.
		if (url.length() > 0)
			main.fileBrowser.new LoadTask().execute(new String[]{url});
		dialog.dismiss();
	}
}
