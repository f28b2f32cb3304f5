/*
 * Compares a server-supplied UpdateInfo with the installed version code and drives the update
 * flow. The flow runs from a forced or optional prompt to a download progress dialog and a
 * background DownloadTask. It ends by installing the package once its package name and signatures
 * match the running app. The package-private fields are shared state: DownloadTask writes the
 * paths, sizes and progress and reads cancelled, UpdateHandler reads them to refresh the views,
 * and the listener classes call showDownloadDialog or dismiss dialogs. Calls go in this order:
 * checkUpdate, then a prompt button leads to showDownloadDialog, which starts the thread.
 */
package com.weltarex.bus.hn.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.model.UpdateInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.UpdateDialog;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {

	// ------------------------------------------------------------------------------
	// 下载过程需要的属性
	// ------------------------------------------------------------------------------

	static final int MSG_ERROR = 0;
	/**
	 * Message codes DownloadTask sends to UpdateHandler.
	 */
	static final int MSG_PROGRESS = 1;
	static final int MSG_COMPLETE = 2;

	/* 升级信息 */
	UpdateInfo updateModel;
	/* 下载保存路径 */
	String downloadDir = "";
	/**
	 * These start empty; DownloadTask fills them only when external storage is mounted.
	 */
	String apkPath = "";
	String tmpPath = "";
	/* 记录进度条数量 */
	int progress;
	/* 是否取消更新 */
	boolean cancelled = false;
	/* 进度条 */
	ProgressBar progressBar;
	/* 进度显示文本 */
	TextView progressText;
	/* 下载文件大小 */
	String totalSize;
	/* 已下载大小 */
	String downloadedSize;
	/* 进度条对话框 */
	Dialog progressDialog;
	/* 下载线程 */
	private Thread downloadThread;
	/**
	 * Used for dialogs, the package manager and starting the installer; the dialogs built on it
	 * need an Activity context.
	 */
	Context context;
	/**
	 * Installed version code read in checkUpdate; it is -1 until then.
	 */
	private int currentVersionCode = -1;
	String apkFileName = "";
	String tmpFileName = "";
	/**
	 * Set by checkUpdate. When true, it hides the close and cancel controls in the download
	 * dialog, so a forced update cannot be stopped there.
	 */
	private boolean forceUpdate = false;

	public UpdateManager(Context context, UpdateInfo updateModel) {
		this.context = context;
		this.updateModel = updateModel;
	}

	/**
	 * Field initialisers run before the constructor body, and a no-argument Handler binds to the
	 * Looper of the thread that creates it. UpdateManager must therefore be created on a thread
	 * with a Looper, normally the main thread, for UpdateHandler to touch views.
	 */
	Handler handler = new UpdateHandler(this);

	/**
	 * The same Runnable instance is reused by every download thread that is started.
	 */
	private Runnable downloadRunnable = new DownloadTask(this);

	/**
	 * 检查APP是否需要升级
	 * 
	 * @param force 是否强制升级；为false且已是最新版本时会提示
	 */
	public void checkUpdate(boolean force) {
		try {
			this.forceUpdate = force;
			// Reads the version code for a fixed package name; if that package is not installed,
			// the exception is caught below and nothing is shown.
			currentVersionCode = context.getPackageManager().getPackageInfo("com.weltarex.bus.hn", 0).versionCode;

			// A version that CommonUtils.isDigits rejects maps to -1, which never exceeds a real
			// installed version code. For example, installed 12 with "13" prompts, but with "1.3"
			// it does not.
			int newVerCode = CommonUtils.isDigits(updateModel.getVersion()) ? Integer.parseInt(updateModel.getVersion()) : -1;
			
			// An unforced check that finds no newer version tells the user; a forced check stays
			// silent.
			if (currentVersionCode < newVerCode) {
				if (force) {
					showForceUpdateDialog();
				} else {
					showOptionalUpdateDialog();
				}
			} else if (!force) {
				showLatestVersionToast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showPromptDialog() {
		// The dialog gets the update mode and the description; its negative button exits the app
		// and its positive button moves on to the download dialog.
		promptDialog = new UpdateDialog(context, false, updateModel.getUpdateMode(), updateModel.getDescription());
		promptDialog.setNegativeClickListener(new InstallClickListener(this));
		promptDialog.setPositiveClickListener(new PromptDismissListener(this));
		promptDialog.setCancelable(false);
		promptDialog.show();
	}

	UpdateDialog promptDialog;

	private void showLatestVersionToast() {
		// Shows a confirmation dialog with no click listener, despite the method name.
		BusAppUtils.showConfirmDialog(context, "系统提示", "您当前已经是最新版本", null);
	}

	// 提示强制更新的方法
	private void showForceUpdateDialog() {
		// The two choices are upgrading now, which opens the download dialog, or exiting the app.
		BusAppUtils.showCancelDialog(context, "更新提示", updateModel.getDescription(), false, "现在升级", new UpgradeNowClickListener(this), "退出应用", new ExitClickListener(this));
	}

	// 弹出对话框通知用户更新程序的方法 
	private void showOptionalUpdateDialog() { 
		// "Update now" opens the download dialog; "later" has no listener and just closes the
		// prompt.
		BusAppUtils.showCancelDialog(context, "软件版本更新", updateModel.getDescription(), "立即更新", new DownloadNowClickListener(this), "以后再说", null);
	}

	/**
	 * 显示下载对话框
	 */
	final void showDownloadDialog() {
		progressDialog = new AlertDialog.Builder(context).create();
		progressDialog.setCanceledOnTouchOutside(false);
		// The layout is set after show so that it replaces the content AlertDialog installs when
		// first shown.
		progressDialog.show();

		Window window = progressDialog.getWindow();
		window.setContentView(R.layout.download_progress_dialog);
		progressBar = (ProgressBar) window.findViewById(R.id.progress);
		progressText = (TextView) window.findViewById(R.id.update_progress_text);
		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		dialog_title.setText("正在下载新版本");
		ImageButton btnClose = (ImageButton) window.findViewById(R.id.dialog_close);
		Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new CancelDownloadClickListener(this));
		progressDialog.setCancelable(false);
		LinearLayout ly_cancel = (LinearLayout) window.findViewById(R.id.ly_cancel);
		// Forced updates hide both the close icon and the cancel row so the download cannot be
		// stopped.
		if (forceUpdate) {
			btnClose.setVisibility(View.GONE);
			ly_cancel.setVisibility(View.GONE);
		} else {
			btnClose.setVisibility(View.VISIBLE);
			ly_cancel.setVisibility(View.VISIBLE);
		}
		btnClose.setOnClickListener(new CloseDownloadClickListener(this));
		// The thread starts only after the views exist, because the first progress message uses
		// progressBar and progressText.
		startDownloadThread();
	}

	/**
	 * 开启下载线程
	 */
	private void startDownloadThread() {
		// A new Thread is created on every call, and each runs the same downloadRunnable.
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	/**
	 * 下载完成后自动安装
	 */
	final void installApk() {
		File apkfile = new File(apkPath);
		// Returns quietly if there is no package; DownloadTask also calls this directly when the
		// .apk already exists.
		if (!apkfile.exists()) {
			return;
		}
		// A package whose name or signatures differ from the running app is deleted, so
		// DownloadTask's existing-file check does not pick it up again.
		if (!isSignedAsInstalledApp(apkPath)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(i);
		// The app exits right after launching the installer.
		IntentHelper.exitApp(context);
	}

	/**
	 * 校验安装包与当前应用的包名及签名一致
	 */
	private boolean isSignedAsInstalledApp(String path) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// An unreadable archive, or one without signatures, is rejected.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			if (!installed.packageName.equals(archive.packageName)) {
				return false;
			}
			// Arrays.equals compares the arrays element by element in order, so both the count and
			// the order of signatures must match.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
