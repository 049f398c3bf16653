/*
 * Shows a dialog in the loading_dialog style whose whole content is a default progress spinner
 * built in code.
 */
package com.jalnevo.ilook.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.jalnevo.ilook.yttv.R;

/**
 * 自定义Dialog
 */
public final class LoadingDialog extends Dialog {

	public LoadingDialog(final Context context) {
		super(context, R.style.loading_dialog);
		final ProgressBar progressBar = new ProgressBar(context);
		setContentView(progressBar);
	}
}
