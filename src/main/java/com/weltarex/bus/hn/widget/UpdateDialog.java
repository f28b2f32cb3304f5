/*
 * Upgrade prompt built from app_upgrade_dialog in the CustomDialog style. Title, message and
 * outside-touch behaviour are fixed at construction, and the two button listeners are set
 * afterwards.
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltarex.bus.hn.R;

/**
 * 升级提示对话框：说明文字、退出和立即升级两个按钮
 */
public class UpdateDialog extends Dialog {
	private final boolean closeOnTouchOutside;
	private final String title;
	private final String message;
	private View.OnClickListener negativeClickListener;
	private View.OnClickListener positiveClickListener;

	public UpdateDialog(Context context, boolean closeOnTouchOutside, String title, String message) {
		super(context, R.style.CustomDialog);
		this.closeOnTouchOutside = closeOnTouchOutside;
		this.title = title;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_upgrade_dialog);
		setCanceledOnTouchOutside(closeOnTouchOutside);
		setTitle(title);
		((TextView) findViewById(R.id.upgrade_desc)).setText(message);
		// The listeners are read here, when the dialog is first created, so they must be set
		// before show. A setter called later does not reach the buttons.
		findViewById(R.id.tv_esc).setOnClickListener(negativeClickListener);
		findViewById(R.id.tv_upgrade).setOnClickListener(positiveClickListener);
	}

	public void setNegativeClickListener(View.OnClickListener listener) {
		negativeClickListener = listener;
	}

	public void setPositiveClickListener(View.OnClickListener listener) {
		positiveClickListener = listener;
	}
}
