package com.weltarex.bus.hn;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.helper.DictUpdater;
import com.weltarex.bus.hn.widget.FloatingButton;

public class FloatingService extends Service {

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	Dialog dialog;
	FloatingButton floatingView = null;

	@Override
	public void onCreate() {
		super.onCreate();
		attachFloatingView();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void attachFloatingView() {
		floatingView = new FloatingButton(getApplicationContext());
		floatingView.setOnClickListener(new FloatingSettingsClickListener(this));
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// The layout parameters come from the application object, so the button's position is
		// shared with whatever else reads them.
		layoutParams = ((ARKApplication) getApplication()).getWindowParams();
		windowManager.addView(floatingView, layoutParams);
	}

	/**
	 * Only checked[0] is read. Afterwards the config cache is cleared, a forced update is fetched
	 * and the stored user is dropped, so data is reloaded for the new mode.
	 */
	final void applyToggle(boolean[] checked, ARKApplication app) {
		app.setDebugMode(checked[0]);
		//清除数据库缓存
		new ConfigDictDao().deleteAll();
		//拉取热更新
		DictUpdater.getInstance().checkUpdate(true);
		//清除用户缓存
		ARKApplication.getInstance().deleteUser();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// removeView is skipped when the button was never created.
		if (floatingView != null) {
			//移除悬浮按钮
			windowManager.removeView(floatingView);
		}
	}

}
