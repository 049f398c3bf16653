/*
 * Handles a click in a URL entry dialog. An empty field only shows a short toast; otherwise the
 * text is parsed as a URI and VideoPlayer is started with that URI as data and the raw text as its
 * extra_title.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

final class UrlDialogClickListener implements DialogInterface.OnClickListener {
    final AVPlayerMain activity;
    private final EditText urlInput;
    
    UrlDialogClickListener(AVPlayerMain activity, EditText editText) {
        this.activity = activity;
        this.urlInput = editText;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String url = urlInput.getText().toString();
        // Only zero-length text counts as empty, so input made of spaces is still parsed and
        // launched.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity.getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), VideoPlayer.class);
            intent.setData(Uri.parse(url));
            intent.putExtra("extra_title", url);
            activity.startActivity(intent);
        }
    }
}
