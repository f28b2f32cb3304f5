package com.weltarex.bus.hn;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weltarex.bus.hn.model.LinkInfo;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.ImageLoader;

/**
 * Shows a loaded image for one app row, unless the row's view now shows another icon, and stores
 * its bitmap in both owner caches.
 */
class AppCommendImageCallback implements ImageLoader.ImageLoaderCallback {

    private final ImageView imageView;

    private final LinkInfo item;

    AppCommendImageCallback(
            AppCommendListActivity.AppRecommendAdapter apprecommendadapter,
            ImageView imageview, LinkInfo routeinfo) {
        activity = apprecommendadapter;
        imageView = imageview;
        item = routeinfo;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        if (item.getIcon().equals(imageView.getTag()))
            imageView.setImageDrawable(drawable);
        Bitmap bitmap = CommonUtils.drawableToBitmap(drawable);
        if (bitmap != null) {
            activity.owner.imageMemoryCache.saveBitmap(bitmap, item.getIcon());
            activity.owner.imageDiskCache.put(item.getIcon(), bitmap);
        }
    }

    final AppCommendListActivity.AppRecommendAdapter activity;
}
