/*
 * Stores bitmaps as PNG files in a directory on external storage and can also add a bitmap to the
 * system media store. Each file is named from the last path segment of its URL plus CACHE_SUFFIX.
 * Creating an instance trims the directory first. getBitmap refreshes a file's modification time,
 * and trimming sorts by that time, so recently read images outlive untouched ones.
 */
package com.weltarex.bus.hn.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {
	private final static String CACHE_SUFFIX = ".cach";
	private final static int MAX_CACHE_SIZE = 1048576; // 1M
	private final static int MIN_FREE_SPACE_MB = 10;
	private final static int MIN_CACHE_MB = 10;

	/**
	 * 本地缓存
	 */
	private final static String IMAGE_CACHE_DIR = "/ark/data/imgCach/";

	public ImageFileCache() {
		trimCache(getCacheDir());
	}

	// 取新图片
	public Bitmap getBitmap(final String url) {
		final String path = getCacheDir() + "/" + toCacheFileName(url);

		File file = new File(path);
		if (file.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			// A file that cannot be decoded is deleted, so later calls miss instead of failing on
			// it again.
			if (bmp == null) {
				file.delete();
			} else {
				touchFile(path);
				return bmp;
			}
		}

		return null;
	}

	// 保存图片
	public void saveBitmap(Bitmap bmp, String url) {
		if (bmp == null || MIN_CACHE_MB > getAvailableMegabytes()) {
			return;
		}

		String filename = toCacheFileName(url);
		String dir = getCacheDir();
		File file = new File(dir);

		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(dir + "/" + filename);
		try {
			file.createNewFile();
			OutputStream outStream = null;
			outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException");
		}
	}

	/**
	 * 将bitmap 对象存储到系统图库中
	 */
	public boolean saveToGallery(Context context, Bitmap bitmap) {
		boolean result = false;

		try {
			// insertImage returns the new row's URI as a string, or null when the image could not
			// be stored.
			String url = MediaStore.Images.Media.insertImage(
					context.getContentResolver(), bitmap, "", "");

			if (url != null) {
				String image_path = getImagePath(context, Uri.parse(url));

				if (image_path != null) {
					// A second row with fixed title, display name and PNG type is inserted,
					// pointing at the file path read back from the first row; any exception leaves
					// the result false.
					ContentValues values = new ContentValues(6);
					values.put(MediaStore.Images.Media.TITLE, "myPhoto");
					values.put(MediaStore.Images.Media.DISPLAY_NAME, "电子订单号");
					values.put(MediaStore.Images.Media.DATE_TAKEN,
							System.currentTimeMillis());
					values.put(MediaStore.Images.Media.MIME_TYPE,
							"image/png");
					values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
					values.put(MediaStore.Images.ImageColumns.DATA, image_path);

					context.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the DATA column of the single row at the URI, or null for a null URI or a result
	 * without exactly one row; a null cursor throws, which saveToGallery catches.
	 */
	private String getImagePath(Context context, final Uri imageUri) {
		String imgPath = null;
		if (imageUri != null) {
			Cursor cursor = context.getContentResolver().query(imageUri, null,
					null, null, null);

			if (cursor == null) {
				throw new IllegalArgumentException("Query on " + imageUri
						+ " returns null result.");
			}
			try {
				if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
					// do nothing
				} else {
					imgPath = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return imgPath;
	}

	// 清除cach
	private boolean trimCache(String dir) {
		File dirFile = new File(dir);
		File[] files = dirFile.listFiles();

		// listFiles gives null when the directory does not exist yet, so there is nothing to trim.
		if (files == null) {
			return true;
		}

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		try {
			int dirSize = 0;
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().contains(CACHE_SUFFIX)) {
					dirSize += files[i].length();
				}
			}

			// MAX_CACHE_SIZE * 10 is 10 MB, and only files whose names contain CACHE_SUFFIX count
			// toward that total.
			if (dirSize > MAX_CACHE_SIZE * 10 || MIN_CACHE_MB > getAvailableMegabytes()) {
				// For example, 20 entries give (int)(8 + 1) = 9 positions; after sorting oldest
				// first, only suffixed files among them are deleted, so fewer may go.
				int removeFactor = (int) ((0.4 * files.length) + 1);

				Arrays.sort(files, new FileModifiedComparator());

				for (int i = 0; i < removeFactor; i++) {
					if (files[i].getName().contains(CACHE_SUFFIX)) {
						files[i].delete();
					}
				}
			}

			// The result only reports whether more than MIN_FREE_SPACE_MB remains; the constructor
			// ignores it.
			if (getAvailableMegabytes() <= MIN_FREE_SPACE_MB) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public void touchFile(String filename) {
		File file = new File(filename);
		file.setLastModified(System.currentTimeMillis());
	}

	private int getAvailableMegabytes() {
		String extStorage = Environment.getExternalStorageDirectory().getPath();
		StatFs stat = new StatFs(extStorage);

		// The product is taken in double so large volumes do not overflow int, then truncated to
		// whole megabytes, e.g. 5000 blocks of 4096 bytes give 19.
		return (int) (((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / 1048576);
	}

	private class FileModifiedComparator implements Comparator<Object> {
		@Override
		public int compare(Object obj1, Object obj2) {
			return compareModified((File) obj1, (File) obj2);
		}

		public int compareModified(File file1, File file2) {
			if (file1.lastModified() > file2.lastModified()) {
				return 1;
			} else if (file1.lastModified() == file2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	// URL转换为CACHE文件名称
	private String toCacheFileName(String url) {
		String name = url;

		// A URL made only of slashes splits to an empty array and is used whole, e.g. "/" becomes
		// "/.cach".
		String[] names = name.split("/");

		if (names != null && names.length > 0) {
			name = names[names.length - 1] + CACHE_SUFFIX;
		} else {
			name += CACHE_SUFFIX;
		}

		return name;
	}

	private String getCacheDir() {
		return getExternalRoot() + "/" + IMAGE_CACHE_DIR;
	}

	private String getExternalRoot() {
		File root = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			root = Environment.getExternalStorageDirectory();
		}
		// When storage is not mounted the root is empty, so getCacheDir yields
		// "//ark/data/imgCach/".
		return (root == null) ? "" : root.toString();
	}
}
