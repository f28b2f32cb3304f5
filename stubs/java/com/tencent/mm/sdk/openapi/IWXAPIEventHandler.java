// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): the callback
// interface that IWXAPI.handleIntent reports to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
