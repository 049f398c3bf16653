/*
 * Loads an image from the server into the image viewer, then checks that a one-finger drag pans it
 * by exactly the finger's move and that the viewer closes when started without the imageUrl extra.
 */
package com.jalnevo.ilook.yttv.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImageViewerActivityTest extends AppTestSupport {

	@Test
	public void showsTheServedImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
				.putExtra("imageUrl", server.baseUrl() + "/images/sample.png");
		ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.image_viewer_iv);
		// The image arrives asynchronously; once it is shown, the progress view must be gone.
		idleUntil(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());
		assertTrue(activity.findViewById(R.id.image_viewer_pd).getVisibility() == View.GONE);

		long t = android.os.SystemClock.uptimeMillis();
		View root = activity.getWindow().getDecorView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
		// The matrix is read after the down event and again after the move, so only the move is
		// measured: a move of 40 by 30 must shift the image by 40 by 30, within 0.01.
		float[] before = new float[9];
		image.getImageMatrix().getValues(before);
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 140, 180, 0));
		float[] after = new float[9];
		image.getImageMatrix().getValues(after);
		assertEquals(40f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
		assertEquals(30f, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void emptyExtraClosesIt() {
		ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
		assertTrue(activity.isFinishing());
	}
}
