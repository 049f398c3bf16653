package com.jalnevo.player;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Lists the folder typed into the dialog's text field through a new load task on the file
 * browser, then closes the dialog.
 */
final class FolderDialogClickListener implements View.OnClickListener {
	final AVPlayerMain activity;
	private final EditText folderInput;
	private final Dialog dialog;

	FolderDialogClickListener(AVPlayerMain activity, EditText folderInput, Dialog dialog) {
		this.activity = activity;
		this.folderInput = folderInput;
		this.dialog = dialog;
	}

	@Override
	final public void onClick(View v) {
		// The text is used as typed. LoadTask makes it absolute.
		String folder = folderInput.getText().toString();
		// An empty entry starts no load, but the dialog is still dismissed.
		if (folder.length() > 0)
			activity.fileBrowser.new LoadTask().execute(folder);
		dialog.dismiss();
	}
}
