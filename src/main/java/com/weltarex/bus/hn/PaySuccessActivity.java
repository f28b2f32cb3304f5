/*
 * Receives a payment callback intent and stores its data URI string in the static payResult. The
 * activity then finishes right away.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaySuccessActivity extends Activity {
    private static final String TAG = PaySuccessActivity.class.getSimpleName();

    /**
     * Holds an empty string until a callback arrives; each later callback overwrites it.
     */
    public static String payResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        Intent intent = getIntent();
        if (null != intent) {
            handlePayResult(intent.getDataString());
        }
    }

    private void handlePayResult(String payResult) {
        Log.d(TAG, "pay result = " + payResult);
        PaySuccessActivity.payResult = payResult;
        finish();
    }
}
