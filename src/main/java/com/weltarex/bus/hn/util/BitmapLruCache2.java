package com.weltarex.bus.hn.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * The LruCache is sized in bytes: each bitmap counts as row bytes times height. An entry leaving
 * the cache is moved into the owner's soft cache.
 */
class BitmapLruCache2 extends android.support.v4.util.LruCache {
	final ImageMemoryCache owner;

	BitmapLruCache2(ImageMemoryCache imagememorycache, int i) {
		super(i);
		owner = imagememorycache;
	}

	@Override
	protected void entryRemoved(boolean flag, Object key, Object oldValue, Object newValue) {
		onEntryEvicted(flag, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String) key, (Bitmap) value);
	}

	protected int bitmapSize(String s, Bitmap bitmap) {
		return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
	}

	// 移出硬缓存的图片转入软引用缓存
	protected void onEntryEvicted(boolean flag, String s, Bitmap bitmap, Bitmap bitmap1) {
		// This also runs for explicit remove and for replacement, not only for eviction by size.
		if (bitmap != null)
			ImageMemoryCache.softCache.put(s, new SoftReference<Bitmap>(bitmap));
	}
}
