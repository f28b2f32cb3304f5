// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): PayReq, the pay
// request; c appId, d partnerId, e prepayId, f nonceStr, g timeStamp, h packageValue, i sign.
package com.tencent.mm.sdk.d;

public class a extends com.tencent.mm.sdk.modelbase.a {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
