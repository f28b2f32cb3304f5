/*
 * Downloads the update package in the background, on a thread started by UpdateManager. It writes
 * into a .tmp file in the update folder on external storage and renames it to .apk when the stream
 * ends. Progress is reported through UpdateManager's handler with the MSG_ codes, so
 * UpdateHandler, not this thread, updates the dialog's views. If the .apk already exists, it skips
 * the download and installs directly.
 */
package com.weltarex.bus.hn.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class DownloadTask implements Runnable {
	final UpdateManager manager;

	DownloadTask(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void run() {
		try {
			// Both file names contain the version string, so a finished package for the same
			// version is found again on a later run.
			manager.apkFileName = "weltarex_ark_" + this.manager.updateModel.getVersion() + ".apk";
			manager.tmpFileName = "weltarex_ark_" + this.manager.updateModel.getVersion() + ".tmp";
			// The paths are set only when external storage is mounted. On a first run with storage
			// not mounted, apkPath is still empty and the branch below reports MSG_ERROR.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				manager.downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ark/data/Update/";
				File file = new File(manager.downloadDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				manager.apkPath = manager.downloadDir + manager.apkFileName;
				manager.tmpPath = manager.downloadDir + manager.tmpFileName;
			}

			if ((manager.apkPath != null) && (manager.apkPath != "")) {
				File apkFile = new File(manager.apkPath);
				if (apkFile.exists()) {
					this.manager.progressDialog.dismiss();
					this.manager.installApk();
				} else {
					File tmpFile = new File(manager.tmpPath);
					FileOutputStream fos = new FileOutputStream(tmpFile);
					URL url = new URL(this.manager.updateModel.getDownloadUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					DecimalFormat df = new DecimalFormat("0.00");

					// Sizes are shown in MB with two decimals: a content length of 2,097,152 bytes
					// gives "2.00MB".
					manager.totalSize = df.format(length / 1024f / 1024f) + "MB";

					int count = 0;
					byte[] buffer = new byte[1024];
					while (true) {
						int numread = is.read(buffer);

						count += numread;

						manager.downloadedSize = df.format(count / 1024f / 1024f) + "MB";

						// Percent done as an int: 1,048,576 of 2,097,152 bytes gives 50.
						manager.progress = (int) (((float) count / length) * 100);

						// 更新进度
						manager.handler.sendEmptyMessage(UpdateManager.MSG_PROGRESS);
						// A non-positive read marks the end of the stream. Only then is the .tmp
						// file renamed to .apk, and MSG_COMPLETE is sent only if the rename
						// succeeds.
						if (numread <= 0) {
							if (tmpFile.renameTo(apkFile)) {
								manager.handler.sendEmptyMessage(UpdateManager.MSG_COMPLETE);
							}
							break;
						}

						fos.write(buffer, 0, numread);
						// The cancel flag is read after each chunk is written, so cancelling
						// leaves the partial .tmp file in place.
						if (manager.cancelled) {
							break;
						}
					}
					fos.close();
					is.close();
				}
			} else {
				manager.handler.sendEmptyMessage(UpdateManager.MSG_ERROR);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// 异常
			manager.handler.sendEmptyMessage(UpdateManager.MSG_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			// 异常
			manager.handler.sendEmptyMessage(UpdateManager.MSG_ERROR);
		}
	}
}
