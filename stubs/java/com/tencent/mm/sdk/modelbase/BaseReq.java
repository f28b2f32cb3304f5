// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): BaseReq, the base
// of every request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
