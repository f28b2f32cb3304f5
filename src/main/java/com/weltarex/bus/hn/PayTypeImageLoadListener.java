/*
 * Shows a pay type icon once it has loaded and caches it. The drawable is set on the image view,
 * converted to a bitmap, and stored in both the activity's file cache and memory cache.
 */
package com.weltarex.bus.hn;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageLoader;

class PayTypeImageLoadListener implements ImageLoader.ImageLoaderCallback {
    final OrderSelectPayTypeActivity activity;
    private final ImageView imageView;
    private final String imageUrl;

    PayTypeImageLoadListener(OrderSelectPayTypeActivity activity, ImageView imageView, String imageUrl) {
        this.activity = activity;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageUrl) {
        imageView.setImageDrawable(drawable);
        Bitmap bitmap = CommonUtils.drawableToBitmap(drawable);
        if (bitmap != null) {
            // Both caches are keyed by the URL given at construction, not the one passed to the
            // callback. A drawable that cannot be converted is shown but not cached.
            activity.fileCache.saveBitmap(bitmap, this.imageUrl);
            activity.memoryCache.put(this.imageUrl, bitmap);
        }
    }
}
