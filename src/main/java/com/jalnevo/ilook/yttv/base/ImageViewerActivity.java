/*
 * Full-screen viewer for one image whose URL arrives in the "imageUrl" extra. It fetches the
 * bitmap through a new BitmapLoader and replaces the progress bar with the image once it arrives,
 * closing the activity if loading fails. One finger drags the image and two fingers pinch-zoom it,
 * by rebuilding an image matrix from the state saved when each gesture began.
 */
package com.jalnevo.ilook.yttv.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalnevo.ilook.yttv.R;

public class ImageViewerActivity extends BaseActivity implements
		View.OnTouchListener {
	private ImageView imageView;

	private View contentView;

	private String imageUrl;

	private ProgressBar progressBar;

	private class ImageViewerCallback implements BitmapLoader.LoadCallback {

		public final void onLoadFailed() {
			finish();
		}

		public final void onImageLoaded(Integer position, Bitmap bitmap) {
			showImage(bitmap);
		}

	}

	void showImage(Bitmap bitmap) {
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		// A null or empty URL closes the activity before any layout is set.
		if (TextUtils.isEmpty(imageUrl)) {
			finish();
		} else {
			setContentView(R.layout.image_viewer);
			setHeadBackground(R.color.report_main);
			contentView = findViewById(R.id.image_viewer_content);
			imageView = (ImageView) findViewById(R.id.image_viewer_iv);
			progressBar = (ProgressBar) findViewById(R.id.image_viewer_pd);
			imageView.setOnTouchListener(this);
			// Returns the bitmap at once on a memory hit. Otherwise it returns null and the
			// callback delivers later; showImage ignores the null.
			Bitmap bitmap = new BitmapLoader().fetchBitmap(0, imageUrl, null,
					new ImageViewerCallback());
			showImage(bitmap);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling imageView turns a callback that arrives after destruction into a no-op in
		// showImage.
		contentView = null;
		imageView = null;
	}

	Matrix matrix = new Matrix();

	Matrix savedMatrix = new Matrix();

	PointF startPoint = new PointF();

	PointF midPoint = new PointF();

	/**
	 * Gesture state: 0 idle, 1 dragging with one finger, 2 zooming with two.
	 */
	int mode = 0;

	float startDistance;

	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// The MATRIX scale type is required for setImageMatrix to take effect.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts from the matrix on screen, so successive drags and zooms
			// accumulate.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = spacing(event);
			// A start distance of 10 or less does not enter zoom mode, which keeps the later scale
			// ratio away from a tiny divisor.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (mode == 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Scale is relative to the start distance. Example: fingers 100 apart moving
					// to 150 apart give a scale of 1.5 around the midpoint.
					float scale = newDist / startDistance;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		view.setImageMatrix(matrix);
		return false;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Euclidean distance between the first two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}
}
