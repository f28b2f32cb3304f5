/*
 * Two-level bitmap cache: a size-bounded LruCache is checked first, then a map of soft references
 * kept in access order, and a soft hit is moved back into the hard cache. Both caches are static,
 * so each new instance replaces them for every instance.
 */
package com.weltarex.bus.hn.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class ImageMemoryCache {
	/**
	 * LRUCache缓存策略
	 */
	private static android.support.v4.util.LruCache<String, Bitmap> lruCache;
	
	/**
	 * 软引用的缓存管理
	 */
	static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

	/**
	 * 缓存图片的初始化容量,加载因子,缓存排序方式
	 */
	private final static int INITIAL_CAPACITY = 15;
	private final static float LOAD_FACTOR = 0.75f;
	private final static boolean LRU_ORDER = true;


	public ImageMemoryCache(Context context ){
		// getMemoryClass is in megabytes; a class of 64 gives 64 * 1048576 / 4, a 16 MB budget.
		int cacheSize = 1024 * 1024 * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 4;
		lruCache = new HardBitmapLruCache(this, cacheSize);
		softCache = new BitmapLruCache(this, INITIAL_CAPACITY, LOAD_FACTOR,LRU_ORDER);
	}
	/**
	 * 从缓存中获取图片,先查硬缓存,再查软缓存
	 */
	public Bitmap get(String url) {
		Bitmap bitmap = null;
		synchronized (lruCache) {
			bitmap = lruCache.get(url);
			if (bitmap != null) {
				// 如果找到的话，把元素移到linkedhashmap的最前面，从而保证在LRU算法中是最后被删除
				lruCache.remove(url);
				lruCache.put(url, bitmap);
				return bitmap;
			}
		}

		// 如果硬引用缓存中找不到，到软引用缓存中找
		synchronized (softCache) {
			SoftReference<Bitmap> reference = softCache.get(url);
			if (reference != null) {
				bitmap = reference.get();
				if (bitmap != null) {
					// 将图片移回硬缓存
					lruCache.put(url, bitmap);
					softCache.remove(url);
					return bitmap;
				} else {
					// A cleared reference leaves a dead key, so it is dropped.
					softCache.remove(url);
				}
			}
		}

		return null;
	}

	/**
	 * 添加图片到缓存
	 */
	public void put(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache){
				lruCache.put(url, bitmap);
			}
		}
	}

	/**
	 * 清除缓存
	 */
	public void clear() {
		// Only the soft cache is emptied; the hard cache keeps its bitmaps.
		softCache.clear();
	}
}
