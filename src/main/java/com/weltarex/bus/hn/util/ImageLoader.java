/*
 * Downloads an image on a new thread per call and decodes it into a BitmapDrawable. The callback
 * is posted to the main thread through a Handler. Nothing is cached, and errors are only printed.
 */
package com.weltarex.bus.hn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.weltarex.bus.hn.ARKApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：在后台线程下载，在主线程回调。下载失败时不回调。
 */
public class ImageLoader {

	public interface ImageLoaderCallback {
		void onImageLoaded(Drawable drawable, String imageUrl);
	}

	/**
	 * Bound to the main Looper, so callbacks run on the UI thread whichever thread created the
	 * loader.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void loadImage(final String imageUrl, final ImageLoaderCallback callback) {
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = download(imageUrl);
				if (drawable != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(drawable, imageUrl);
						}
					});
				}
			}
		}.start();
	}

	private Drawable download(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			// Connect and read each give up after 10 seconds, which ends in the catch with a null
			// result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new BitmapDrawable(ARKApplication.getInstance().getResources(), bitmap);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
