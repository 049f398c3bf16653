package com.jalnevo.ilook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnevo.ilook.yttv.base.BitmapLoader;

/**
 * An ImageView that loads its picture from a URL; a result for a URL it no longer shows is
 * dropped, so recycled rows keep the right picture.
 */
public class BImageView extends ImageView {

	private final BitmapLoader loader = new BitmapLoader();
	private String url;

	public BImageView(Context context) {
		super(context);
	}

	public BImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(String imageUrl) {
		url = imageUrl;
		// Cleared first, so the previous URL's picture never stays on screen while the new one
		// loads.
		setImageBitmap(null);
		if (imageUrl != null && imageUrl.length() > 0) {
			// A bitmap returned here is shown now. One that arrives later goes through Delivery.
			setImageBitmapIfCurrent(imageUrl, loader.fetchBitmap(0, imageUrl, null, new Delivery(imageUrl)));
		}
	}

	public void setImageUrl(String imageUrl) {
		loadImage(imageUrl);
	}

	private void setImageBitmapIfCurrent(String imageUrl, Bitmap bitmap) {
		// url may have changed since the request was made. A null bitmap never clears the view.
		if (bitmap != null && imageUrl.equals(url)) {
			setImageBitmap(bitmap);
		}
	}

	private final class Delivery implements BitmapLoader.LoadCallback {
		private final String imageUrl;

		Delivery(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public void onImageLoaded(Integer position, Bitmap bitmap) {
			setImageBitmapIfCurrent(imageUrl, bitmap);
		}

		@Override
		public void onLoadFailed() {
		}
	}
}
