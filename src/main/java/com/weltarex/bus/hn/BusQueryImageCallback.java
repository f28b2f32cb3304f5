/*
 * Image loader callback for one list row on the query screen. It shows the loaded drawable, then
 * stores its bitmap in the activity's file and memory caches.
 */
package com.weltarex.bus.hn;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weltarex.bus.hn.util.ImageLoader;

class BusQueryImageCallback implements ImageLoader.ImageLoaderCallback {
	final BusQueryActivity.ItemAdapter adapter;
	private final ImageView imageView;
	private final String url;
	BusQueryImageCallback(BusQueryActivity.ItemAdapter adapter, ImageView iconView,String url){
		this.adapter = adapter;
		this.imageView = iconView;
		this.url= url;
	}
	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl) {
		imageView.setImageDrawable(drawable);
		Bitmap bitmap = adapter.activity.drawableToBitmap(drawable);
		// If no bitmap can be made, caching is skipped but the image still shows. Both caches use
		// the URL given to the constructor, not imageUrl.
		if (null != bitmap) {
			adapter.activity.fileCache.saveBitmap(bitmap, url);
			adapter.activity.memoryCache.put(url, bitmap);
		}
	}
}
