/*
 * Runs one payment attempt and reports the outcome only through the listeners set beforehand.
 * Callers set the listeners, then call startAlipay, which also leaves its result in the static
 * AlipayResult fields.
 */
package com.weltarex.bus.hn.pay;

import android.app.Activity;
import android.content.DialogInterface;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.BusAppUtils;

/**
 * Stand-in for the Alipay client payment (the Alipay SDK is a billing service that cannot be had):
 * it never pays. startAlipay ends with the failure choice, "重新支付" (error listener) or
 * "选择其他支付方式" (success listener). Only when a test sets reportPaid does it fill AlipayResult
 * and fire the cancel listener, which the order detail uses for a finished payment.
 */
public class PayDialog {

	/** Set only by a test's own call, to see the paid path. */
	public static boolean reportPaid = false;

	private final Activity activity;
	/**
	 * Set these before startAlipay, which reads them at call time.
	 */
	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener errorListener;
	private DialogInterface.OnClickListener successListener;

	public PayDialog(Activity activity) {
		this.activity = activity;
	}

	public void setCancelListener(DialogInterface.OnClickListener listener) {
		this.cancelListener = listener;
	}

	public void setErrorListener(DialogInterface.OnClickListener listener) {
		this.errorListener = listener;
	}

	public void setSuccessListener(DialogInterface.OnClickListener listener) {
		this.successListener = listener;
	}

	public void startAlipay(String orderNumber, String subject, String body, float amount, String userId) {
		// Cleared first, so a failed attempt never leaves the previous order's values behind.
		AlipayResult.outTradeNo = "";
		AlipayResult.tradeNo = "";
		AlipayResult.totalFee = "";
		if (reportPaid) {
			AlipayResult.outTradeNo = orderNumber;
			// For example, order 12345 with amount 9.5 gives tradeNo test12345 and totalFee 9.5.
			AlipayResult.tradeNo = "test" + orderNumber;
			AlipayResult.totalFee = String.valueOf(amount);
			if (cancelListener != null) {
				// The listener is called with a null dialog, so it must not use its dialog
				// argument.
				cancelListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
			}
			return;
		}
		BusAppUtils.showCancelDialog(activity,
				activity.getString(R.string.pay_fail),
				activity.getString(R.string.alipay_pay_failed_hint),
				activity.getString(R.string.re_pay),
				errorListener,
				activity.getString(R.string.select_other_pay),
				successListener);
	}
}
