/*
 * Declares the operations a client uses to work with an external messaging app: registering and
 * unregistering an app id, checking whether the app is installed and which API level it supports,
 * opening it, sending requests and responses, and passing an incoming Intent to an event handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public abstract interface IWXAPI
{
  public abstract void detach();
  
  public abstract boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler);
  
  public abstract boolean sendResp(BaseResp resp);
  
  public abstract boolean sendReq(BaseReq req);
  
  public abstract boolean registerApp(String appId);
  
  public abstract boolean isWXAppInstalled();
  
  public abstract boolean isWXAppSupportAPI();
  
  public abstract int getWXAppSupportAPI();
  
  public abstract boolean openWXApp();
  
  public abstract void unregisterApp();
}
