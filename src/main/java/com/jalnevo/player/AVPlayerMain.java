package com.jalnevo.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

/**
 * The player's start: open a stream by its address, browse the device for media, or change the
 * settings (the layout's buttons call the three public methods).
 */
public class AVPlayerMain extends Activity {

	/** The font subtitles are drawn in, as picked in the file browser. */
	static String subtitleFont;

	FileBrowser fileBrowser;

	static void loadFont(String path) {
		subtitleFont = path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Created here. FolderDialogClickListener starts its loads on it.
		fileBrowser = new FileBrowser(this, (TextView) findViewById(R.id.path_label));
	}

	public void openStream(View v) {
		// UrlDialogClickListener reads this field when OK is pressed.
		EditText address = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.open_stream).setView(address)
				.setPositiveButton(R.string.ok, new UrlDialogClickListener(this, address))
				.setNegativeButton(R.string.cancel, new MainDialogCancelListener(this)).show();
	}

	public void searchFiles(View v) {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle(R.string.searchforafile);
		EditText folder = (EditText) dialog.findViewById(R.id.edit_view_text);
		// The folder prompt starts at the external storage root.
		folder.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
		dialog.findViewById(R.id.submitbutton).setOnClickListener(new FolderDialogClickListener(this, folder, dialog));
		dialog.findViewById(R.id.cancelbutton).setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	public void openSettings(View v) {
		startActivity(new Intent(this, Settings.class));
	}
}
