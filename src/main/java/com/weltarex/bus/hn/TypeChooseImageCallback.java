/*
 * Image loader callback for the type chooser: shows the loaded drawable and caches its bitmap in
 * the activity's file cache and memory cache.
 */
package com.weltarex.bus.hn;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageLoader;

class TypeChooseImageCallback implements ImageLoader.ImageLoaderCallback {

    private final String imageKey;

    private final ImageView imageView;

    TypeChooseImageCallback(TypeChooseActivity activity,
            ImageView imageView, String imageKey) {
        this.activity = activity;
        this.imageView = imageView;
        this.imageKey = imageKey;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageUrl) {
        // Sets the drawable without checking the view's tag.
        imageView.setImageDrawable(drawable);
        Bitmap bitmap = CommonUtils.drawableToBitmap(drawable);
        // Both caches are keyed by imageKey rather than imageUrl, so lookups must use the same
        // key. If conversion yields no bitmap, the image is still shown but nothing is cached.
        if (bitmap != null) {
            activity.fileImageCache.saveBitmap(bitmap, imageKey);
            activity.imageCache.put(imageKey, bitmap);
        }
    }

    final TypeChooseActivity activity;
}
