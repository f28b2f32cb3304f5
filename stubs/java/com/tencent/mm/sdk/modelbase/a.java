// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): BaseReq, the base
// of every request (a = transaction, b = openId).
package com.tencent.mm.sdk.modelbase;

public abstract class a {
    public String a;
    public String b;
}
