/*
 * Builds the IWXAPI handle used to reach WeChat; both createWXAPI overloads end in the
 * three-argument form, which logs its inputs and constructs a WXApiImplV10.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * Static factory for IWXAPI instances; its private constructor throws, so it cannot be
 * instantiated, even through reflection.
 */
public class WXAPIFactory
{
  /**
   * Log tag used only by createWXAPI's info line.
   */
  private static final String TAG = "MicroMsg.PaySdk.WXFactory";
  
  private WXAPIFactory()
  {
    throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
  }
  
  public static IWXAPI createWXAPI(Context context, String appId)
  {
    // The two-argument form always passes checkSignature as false.
    return createWXAPI(context, appId, false);
  }
  
  /**
   * Logs the appId and checkSignature flag, then returns a new WXApiImplV10 on every call; nothing
   * is cached, so each call yields a distinct instance.
   */
  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
  {
    Log.i(TAG, "createWXAPI, appId = " + appId + ", checkSignature = " + checkSignature);
    return new WXApiImplV10(context, appId, checkSignature);
  }
}
