// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): the IWXAPI made by
// the factory openapi.a. It is a billing service, so it never pays: WeChat counts as not installed
// (d() = 0, isWXAppInstalled false) and no request is sent. handleIntent reports only a response
// the intent itself carries (extra "_wxapi_baseresp_errcode", as a test may put it).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

final class c implements IWXAPI {
    static final String ERR_CODE = "_wxapi_baseresp_errcode";

    c(Context context, String appId, boolean checkSignature) {
    }

    public void a() {
    }

    public boolean a(Intent intent, IWXAPIEventHandler eventHandler) {
        if (intent == null || !intent.hasExtra(ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(ERR_CODE, -1);
        eventHandler.onResp(resp);
        return true;
    }

    public boolean a(BaseResp resp) {
        return false;
    }

    public boolean a(com.tencent.mm.sdk.modelbase.a req) {
        return false;
    }

    public boolean a(String appId) {
        return true;
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }

    public int d() {
        return 0;
    }

    public boolean e() {
        return false;
    }

    public void f() {
    }
}
