/*
 * Receives DownloadTask's messages on the handler's thread and applies them to UpdateManager's
 * dialog. An error dismisses the dialog and shows a toast, progress refreshes the bar and text,
 * and completion dismisses the dialog and installs.
 */
package com.weltarex.bus.hn.helper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final UpdateManager manager;

	UpdateHandler(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateManager.MSG_ERROR:
			manager.progressDialog.dismiss();
			Toast.makeText(manager.context, "无法下载安装文件，请检查SD卡是否挂载", 3000).show();
			break;
		case UpdateManager.MSG_PROGRESS:
			manager.progressBar.setProgress(manager.progress);
			// Shows text such as "1.00MB/2.00MB" built from the sizes DownloadTask formatted.
			manager.progressText.setText(new StringBuilder(String.valueOf(manager.downloadedSize)).append("/").append(manager.totalSize).toString());
			break;
		case UpdateManager.MSG_COMPLETE:
			manager.progressDialog.dismiss();
			manager.installApk();
			break;
		}
	}
}
