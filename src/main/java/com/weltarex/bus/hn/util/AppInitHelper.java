/*
 * Runs once at startup, in this order: set up the paths, install the crash handler, then migrate
 * the saved credentials.
 */
package com.weltarex.bus.hn.util;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.helper.AppException;
import com.weltarex.bus.hn.helper.PrefsHelper;

/**
 * 应用启动时的一次性初始化
 */
public class AppInitHelper {

	public static void init(ARKApplication app) {
		// 数据、数据库和用户文件的路径
		ARKApplication.initPaths();
		// 未捕获异常：错误对话框并提交错误报告
		Thread.setDefaultUncaughtExceptionHandler(AppException.createDefault());
		// 明文保存的账号改为加密保存
		PrefsHelper.migrateCredentials();
	}
}
