/*
 * Manages a SQLite database file that is seeded by copying an asset. init fixes the directory, the
 * file path and the asset name, copyAssetToDb writes the asset over the file, and openDatabase
 * opens that file. init must run before any other method, because each of them builds a File from
 * dbPath or dirPath.
 */
package com.weltarex.bus.hn.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.format.Formatter;

import com.weltarex.bus.hn.ARKApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbFileManager {
	private String dirPath;
	private String dbPath;
	private String assetName;

	public void init(String path, String asset) {
		// A null or empty directory path means ARKApplication has not set its paths yet, so they
		// are initialised here before being read.
		if ((ARKApplication.dbDirPath == null) || (ARKApplication.dbDirPath.equals(""))) {
			ARKApplication.initPaths();
		}

		this.dirPath = ARKApplication.dbDirPath;
		this.assetName = asset;
		// dbPath comes from the caller; only the directory comes from ARKApplication.
		this.dbPath = path;
	}

	public void copyAssetToDb(Context context) throws IOException {
		// mkdirs creates any missing parent directories; its false return for a directory that
		// already exists is ignored.
		new File(dirPath).mkdirs();

		new File(dbPath).createNewFile();
		InputStream myInput = context.getAssets().open(assetName);
		// FileOutputStream truncates the file, so any data already in an existing database is
		// replaced by the asset contents.
		OutputStream myOutput = new FileOutputStream(dbPath);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, and the loop stops on any value that is not
		// above zero.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void deleteDb() {
		File file = new File(dbPath);
		if (file.exists()) {
			file.delete();
		}
	}

	public boolean isExternalMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public boolean isExternalReadOnly() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
	}

	public boolean dbExists() {
		return new File(dbPath).exists();
	}

	public boolean fileExists(String url) {
		return new File(url).exists();
	}

	public String getDbSizeText(Context context) {
		if (dbExists()) {
			File file = new File(dbPath);
			return Formatter.formatFileSize(context, file.length());
		} else {
			return "不存在db文件";
		}
	}

	/**
	 * Calls are synchronized so that only one opens the file at a time. Any failure is swallowed
	 * and returned as null, so callers must null-check the result.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		} catch (Exception e) {
		}

		return db;
	}
}
