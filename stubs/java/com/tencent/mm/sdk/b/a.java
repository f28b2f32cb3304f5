// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): its logger.
package com.tencent.mm.sdk.b;

import android.util.Log;

public class a {
    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
