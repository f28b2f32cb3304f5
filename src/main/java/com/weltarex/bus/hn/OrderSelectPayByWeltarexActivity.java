/*
 * Shows two payment buttons, each wired to its own listener class, and returns the chosen type to
 * the caller through returnPayType as RESULT_OK with a "payType" extra.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;

public class OrderSelectPayByWeltarexActivity extends BaseActivity {

	private Button alipayButton;
	private Button otherPayButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_select_pay_by_weltarex);
		initButtons();
	}

	private void initButtons() {
		alipayButton = (Button) findViewById(R.id.btn_alipay);
		otherPayButton = (Button) findViewById(R.id.btn_otherpay);
		alipayButton.setOnClickListener(new PayAlipayClickListener(this));
		otherPayButton.setOnClickListener(new PayOtherClickListener(this));
	}

	final void returnPayType(String payType) {
		Intent intent = new Intent();
		intent.putExtra("payType", payType);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
