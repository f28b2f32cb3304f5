/*
 * Reports whether a logged-in user is stored, by checking that the application's loadUser returns
 * a non-null user.
 */
package com.weltarex.bus.hn.account;

import android.content.Context;

import com.weltarex.bus.hn.ARKApplication;

/**
 * 登录状态：本地是否保存了已登录的用户
 */
public class LoginManager {
	private final Context context;

	public LoginManager(Context context) {
		this.context = context;
	}

	public boolean isLoginSaved() {
		// The application object must be an ARKApplication, or the cast throws.
		return ((ARKApplication) context.getApplicationContext()).loadUser() != null;
	}
}
