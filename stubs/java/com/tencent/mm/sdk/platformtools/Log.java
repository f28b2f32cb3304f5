// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): its logger.
package com.tencent.mm.sdk.platformtools;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
