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
            AppCommendListActivity.AppRecommendAdapter adapter,
            ImageView imageView, LinkInfo item) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imageUrl) {
        if (item.getIcon().equals(imageView.getTag()))
            imageView.setImageDrawable(drawable);
        Bitmap bitmap = CommonUtils.drawableToBitmap(drawable);
        if (bitmap != null) {
            adapter.owner.fileCache.saveBitmap(bitmap, item.getIcon());
            adapter.owner.memoryCache.put(item.getIcon(), bitmap);
        }
    }

    final AppCommendListActivity.AppRecommendAdapter adapter;
}
