/*
 * Application-level handler that forwards push updates to JPush. A save-alias message sets only
 * the alias, taken from msg.obj, and a save-tags message sets only the tags.
 */
package com.weltarex.bus.hn;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

// 设置推送的别名和标签
	class PushAliasTagsHandler extends Handler {
		final ARKApplication application;
		PushAliasTagsHandler(ARKApplication application){
			this.application = application;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ARKApplication.MSG_SAVE_ALIAS:
				JPushInterface.setAliasAndTags(application.getApplicationContext(),
						(String) msg.obj, null);
				break;
			case ARKApplication.MSG_SAVE_TAGS:
				// msg.obj must be a Set here, otherwise the cast throws ClassCastException.
				JPushInterface.setAliasAndTags(application.getApplicationContext(),
						null, (Set<String>) msg.obj);
				break;
			default:
				break;
			}
		}
	}
