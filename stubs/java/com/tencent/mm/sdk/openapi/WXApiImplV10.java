// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): the IWXAPI made by
// WXAPIFactory. It is a billing service, so it never pays: WeChat counts as not installed
// (getWXAppSupportAPI() = 0, isWXAppInstalled false) and no request is sent. handleIntent reports
// only a response the intent itself carries (extra "_wxapi_baseresp_errcode", as a test may put it).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

final class WXApiImplV10 implements IWXAPI {
    static final String ERR_CODE = "_wxapi_baseresp_errcode";

    WXApiImplV10(Context context, String appId, boolean checkSignature) {
    }

    public void detach() {
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        if (intent == null || !intent.hasExtra(ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(ERR_CODE, -1);
        eventHandler.onResp(resp);
        return true;
    }

    public boolean sendResp(BaseResp resp) {
        return false;
    }

    public boolean sendReq(BaseReq req) {
        return false;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public boolean isWXAppSupportAPI() {
        return false;
    }

    public int getWXAppSupportAPI() {
        return 0;
    }

    public boolean openWXApp() {
        return false;
    }

    public void unregisterApp() {
    }
}
