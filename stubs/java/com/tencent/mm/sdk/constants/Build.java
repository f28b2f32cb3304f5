// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry): its API levels.
package com.tencent.mm.sdk.constants;

public final class Build {
    /** The lowest WeChat API level that takes a pay request. */
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
