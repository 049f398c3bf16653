/*
 * Puts a loaded avatar bitmap into the user-detail activity's portrait view through its static
 * setBitmap helper, ignoring the image id.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.graphics.Bitmap;

import com.jalnevo.ilook.yttv.base.BitmapLoader;

final class AvatarLoadCallback implements BitmapLoader.LoadCallback {

    final WeiBoUserDetailActivity activity;

    AvatarLoadCallback(final WeiBoUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Integer id, Bitmap bitmap) {
        WeiBoUserDetailActivity.setBitmap(bitmap,
        		activity.portrait);
    }

    @Override
    public void onLoadFailed() {

    }

}
