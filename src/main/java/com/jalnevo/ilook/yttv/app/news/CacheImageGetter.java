/*
 * Resolves image sources for Html by keeping one file per source at the path
 * Utils.getCacheFileName gives. getDrawable downloads the source over HTTP only when that file
 * does not exist yet, then decodes the file into a Drawable bounded to its intrinsic size. A
 * non-200 response returns null without creating the file, and a failed decode is logged and also
 * yields null.
 */
package com.jalnevo.ilook.yttv.app.news;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.StreamUtil;
import com.jalnevo.ilook.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CacheImageGetter implements Html.ImageGetter {

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		InputStream is = null;
		FileOutputStream fos = null;

		String cacheFileName = Utils.getCacheFileName(source);
		File file = new File(cacheFileName);
		if (!file.exists()) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(
						source).openConnection();
				connection.setUseCaches(true);
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);

				// Only a 200 response opens the output file, so any other status returns before a
				// file exists and a later call will try the download again.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					fos = new FileOutputStream(file);
					// Copies in 50 KB chunks; read may fill less than the buffer, so only count
					// bytes are written each pass.
					byte[] buffer = new byte[50 * 1024];
					is = connection.getInputStream();
					int count;
					while ((count = is.read(buffer, 0, buffer.length)) != -1) {
						fos.write(buffer, 0, count);
					}
					fos.flush();
				} else {
					return drawable;
				}
			} catch (Exception e) {
				LogUtil.logError("CacheImageGetter", e);
				// A cut download leaves no cache file behind, so the next call fetches it again.
				file.delete();
			} finally {
				// Runs on success, failure and the early return alike; either stream may still be
				// null here.
				StreamUtil.closeStreams(is, fos);
			}
		}

		// Checked again because a failed download has deleted the file, and decoding is then
		// skipped.
		if (file.exists()) {
			try (InputStream bis = new FileInputStream(file)) {
				drawable = Drawable.createFromStream(bis, "");
				// If createFromStream returns null this line throws, the catch logs it, and
				// drawable stays null.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			} catch (Exception e) {
				LogUtil.logError("CacheImageGetter", e);
			}
		}
		return drawable;
	}
}
