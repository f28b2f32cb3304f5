/*
 * Receives the WeChat pay response. Both onCreate and onNewIntent hand their intent to the WeChat
 * API object, which calls back onResp. onResp copies the error code into a process-wide static
 * field and closes the screen. Nothing in this class resets the field.
 */
package com.weltarex.bus.hn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.widget.WidgetConstants;

/**
 * WeChat returns the pay result here; the code is kept in payResultCode for the order detail to
 * show on its next restart. -100000001 means no result is pending.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static int payResultCode = -100000001;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, WidgetConstants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled now.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The code is stored before finish, so it is already set when the screen closes. Requests
        // sent to onReq are ignored.
        payResultCode = resp.errCode;
        finish();
    }
}
