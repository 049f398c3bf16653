/*
 * Empties the app's cache directory when clicked and shows a toast on success; any exception is
 * logged instead, and no toast appears.
 */
package com.jalnevo.ilook.yttv.root.setting;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalnevo.ilook.utils.LogUtil;

import java.io.File;

final class CacheClearListener implements View.OnClickListener {
	final SettingActivity activity;

	CacheClearListener(SettingActivity activity) {
		this.activity = activity;
	}

	//	递归清空文件夹路径
	private void deleteRecursive(String path) {
		File target = new File(path);

		if (target.isDirectory()) {
			for (File child : target.listFiles()) {
				if (child.isDirectory()) {
					deleteRecursive(child.getPath());
					child.delete();
				} else {
					child.delete();
					Log.d("SettingActivity", "Delete cache file:"
							+ child.getPath());
				}
			}
		}
	}

	@Override
	public final void onClick(View v) {
		try {
			deleteRecursive(activity.context.getCacheDir().getPath());
			Toast.makeText(activity.context, "清除缓存数据成功.", Toast.LENGTH_LONG)
					.show();
			
		} catch (Exception ex) {
			LogUtil.logError("SettingActivity",ex);
			
		}
	}
}
