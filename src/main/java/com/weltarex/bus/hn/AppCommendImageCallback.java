package com.weltarex.bus.hn;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weltarex.bus.hn.model.RouteInfo;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageLoader;

/**
 * Shows a loaded image for one route row and stores its bitmap in both owner caches.
 */
class AppCommendImageCallback implements ImageLoader.ImageLoaderCallback {

    private final ImageView imageView;

    private final RouteInfo item;

    AppCommendImageCallback(
            AppCommendListActivity.AppRecommendAdapter apprecommendadapter,
            ImageView imageview, RouteInfo routeinfo) {
        activity = apprecommendadapter;
        imageView = imageview;
        item = routeinfo;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        imageView.setImageDrawable(drawable);
        Bitmap bitmap = CommonUtils.drawableToBitmap(drawable);
        if (bitmap != null) {
            activity.owner.imageMemoryCache.saveBitmap(bitmap, item.getStartCity());
            activity.owner.imageDiskCache.putBitmap(item.getStartCity(), bitmap);
        }
    }

    final AppCommendListActivity.AppRecommendAdapter activity;
}
