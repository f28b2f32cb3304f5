// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): the callback
// interface that IWXAPI.a(Intent, IWXAPIEventHandler) (handleIntent) reports to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.a;

public interface IWXAPIEventHandler {
    void onReq(a req);

    void onResp(BaseResp resp);
}
