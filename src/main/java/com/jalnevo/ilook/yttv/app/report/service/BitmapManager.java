/*
 * Builds small preview bitmaps for report media from file or content URIs. getThumbnails chooses a
 * route by URI scheme. File URIs are typed by their extension and decoded from disk through
 * createThumbnail. Content URIs are typed by the resolver and read from the MediaStore micro
 * thumbnails through loadThumbnail. The result is then center-cropped to the requested size unless
 * it is already under half of that size in both directions, and isVideo applies the same scheme
 * and MIME rules on their own.
 */
package com.jalnevo.ilook.yttv.app.report.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.jalnevo.ilook.utils.LogUtil;

final public class BitmapManager {

	/**
	 * Picks an inSampleSize so the decoded image keeps roughly 500 x 500 pixels of area: a power
	 * of two up to 8, otherwise a multiple of 8. Example: 2000 x 1500 gives ceil(sqrt(12)) = 4,
	 * kept as 4; 6000 x 4000 gives ceil(sqrt(96)) = 10, rounded up to 16; anything up to 500 x 500
	 * gives 1.
	 */
	private static int computeSampleSize(BitmapFactory.Options options) {
		int targetWidth = options.outWidth;
		int targetHeight = options.outHeight;
		double width_tmp = targetWidth;
		double heigth_tmp = targetHeight;
		int initialSize = (int) Math.ceil(Math.sqrt((width_tmp * heigth_tmp)
				/ (500 * 500)));

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	static private Bitmap loadThumbnail(ContentResolver cr, Uri uri,
			boolean isVideo) {
		// The media id is the URI's last path segment; parseId throws if that segment is not a
		// number, and getThumbnails catches it.
		long id = ContentUris.parseId(uri);

		if (isVideo) {
			return MediaStore.Video.Thumbnails.getThumbnail(cr, id,
					MediaStore.Video.Thumbnails.MICRO_KIND, null);
		} else {
			return MediaStore.Images.Thumbnails.getThumbnail(cr, id,
					MediaStore.Images.Thumbnails.MICRO_KIND, null);
		}

	}

	public static final Bitmap getThumbnails(Uri uri, Context context,
			int width, int height) {

		Bitmap bitmap = null;
		try {

			Log.d("BitmapManager", "getThumbnails >>" + uri.toString());

			String scheme = uri.getScheme();
			if ("file".equals(scheme)) {

				String fileExtensionFromUrl = MimeTypeMap
						.getFileExtensionFromUrl(uri.toString());

				String mimeTypeFromExtension = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(fileExtensionFromUrl);

				if (isVideoMimeType(mimeTypeFromExtension)) {
					bitmap = createThumbnail(uri, true);
				} else {
					bitmap = createThumbnail(uri, false);
				}
			} else if ("content".equals(scheme)) {
				String mimeType = context.getContentResolver().getType(uri);

				Log.d("BitmapManager", "getThumbnails >>" + mimeType);

				if (isVideoMimeType(mimeType)) {
					bitmap = loadThumbnail(context.getContentResolver(), uri,
							true);
				} else {
					bitmap = loadThumbnail(context.getContentResolver(), uri,
							false);
				}

			} else {
				throw new IllegalArgumentException(
						" uri scheme not file or content ");
			}

			if (bitmap != null) {
				Log.d("BitmapManager", "width = " + bitmap.getWidth()
						+ " height = " + bitmap.getHeight());
				// A bitmap smaller than half the target in both width and height is returned
				// unscaled instead of being blown up by the crop below.
				if (bitmap.getWidth() < width / 2
						&& bitmap.getHeight() < height / 2) {
					return bitmap;
				}
			}

			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);

		} catch (Exception e) {
			// Every failure ends here, including the IllegalArgumentException for other schemes,
			// so callers get null rather than an exception.
			LogUtil.logError("BitmapManager", e);
			bitmap = null;
		}

		return bitmap;
	}

	private static Bitmap createThumbnail(Uri uri, boolean isVideo) {
		Bitmap bitmap = null;

		if (isVideo) {
			bitmap = ThumbnailUtils.createVideoThumbnail(uri.getPath(),
					MediaStore.Video.Thumbnails.MICRO_KIND);
		} else {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only reads the image bounds into options without allocating pixels,
			// so computeSampleSize can size the real decode that follows.
			options.inJustDecodeBounds = true;
			String path = uri.getPath();
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = computeSampleSize(options);
			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(path, options);
		}

		return bitmap;
	}

	public static final Bitmap getThumbnailsFromString(String path,
			Context context, int width, int height) {
		Uri uri = Uri.parse(path);
		return BitmapManager.getThumbnails(uri, context, width, height);
	}

	public static boolean isVideo(Uri uri, Context context) {
		String scheme = uri.getScheme();
		String mimeType = "";
		if ("file".equals(scheme)) {

			String fileExtensionFromUrl = MimeTypeMap
					.getFileExtensionFromUrl(uri.toString());

			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					fileExtensionFromUrl);

		} else if ("content".equals(scheme)) {
			mimeType = context.getContentResolver().getType(uri);

		} else {
			// Unlike getThumbnails, this method lets an unsupported scheme reach the caller as an
			// exception.
			throw new IllegalArgumentException(
					" uri scheme not file or content ");
		}

		return isVideoMimeType(mimeType);
	}

	private static boolean isVideoMimeType(String mimeType) {
		// 未知类型按非视频处理
		return mimeType != null && mimeType.contains("video/");
	}

}
