package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Static factory for IWXAPI instances; its private constructor throws, so it cannot be
 * instantiated, even through reflection.
 */
public class a
{
  private static final String a_3 = "MicroMsg.PaySdk.WXFactory";
  
  private a()
  {
    throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
  }
  
  public static IWXAPI a(Context context, String appId)
  {
    return a(context, appId, false);
  }
  
  /**
   * Logs the appId and checkSignature flag, then returns a new c on every call; nothing is cached,
   * so each call yields a distinct instance.
   */
  public static IWXAPI a(Context context, String appId, boolean checkSignature)
  {
    com.tencent.mm.sdk.b.a.c("MicroMsg.PaySdk.WXFactory", "createWXAPI, appId = " + appId + ", checkSignature = " + checkSignature);
    return new c(context, appId, checkSignature);
  }
}
