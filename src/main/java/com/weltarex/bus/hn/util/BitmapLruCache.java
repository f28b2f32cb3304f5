/*
 * Caches bitmaps behind soft references, so memory pressure can still reclaim them. Eviction order
 * depends on the accessOrder argument: true gives least-recently-used order, false gives insertion
 * order.
 */
package com.weltarex.bus.hn.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Soft-reference cache in access order; beyond 15 entries the eldest is dropped.
 */
class BitmapLruCache extends LinkedHashMap<String, SoftReference<Bitmap>> {
	private static final long serialVersionUID = 1L;
	private static final int SOFT_CACHE_SIZE = 15;
	final ImageMemoryCache owner;

	BitmapLruCache(ImageMemoryCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
		// Checked after each put: the 16th entry takes the size to 16, so the eldest entry is
		// dropped.
		return size() > SOFT_CACHE_SIZE;
	}
}
