// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): a response;
// errCode 0 = ok, -1 = error, -2 = user cancel.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
