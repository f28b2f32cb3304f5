/*
 * Keeps decoded bitmaps strongly in an LruCache whose budget is counted in bytes. Every bitmap
 * that leaves it goes into ImageMemoryCache.softCache as a SoftReference, where it can still be
 * found until the garbage collector takes it.
 */
package com.weltarex.bus.hn.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * The LruCache is sized in bytes: each bitmap counts as row bytes times height. An entry leaving
 * the cache is moved into the owner's soft cache.
 */
class HardBitmapLruCache extends android.support.v4.util.LruCache {
	final ImageMemoryCache owner;

	HardBitmapLruCache(ImageMemoryCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		onEntryEvicted(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String) key, (Bitmap) value);
	}

	protected int bitmapSize(String key, Bitmap bitmap) {
		// A null value counts as zero bytes. The count must stay the same while the bitmap is
		// cached, because LruCache subtracts it again on removal.
		return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
	}

	// 移出硬缓存的图片转入软引用缓存
	protected void onEntryEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		// This also runs for explicit remove and for replacement, not only for eviction by size.
		if (oldValue != null)
			ImageMemoryCache.softCache.put(key, new SoftReference<Bitmap>(oldValue));
	}
}
