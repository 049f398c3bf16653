package com.jalnevo.ilook.yttv.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
		idleUntil(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());
		assertTrue(activity.findViewById(R.id.image_viewer_pd).getVisibility() == View.GONE);
	}

	@Test
	public void emptyExtraClosesIt() {
		ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
		assertTrue(activity.isFinishing());
	}
}
