package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Interface whose methods all carry one-letter names; callers match overloads of a() by argument
 * type (Intent with handler, BaseResp, request, or String).
 */
public abstract interface IWXAPI
{
  public abstract void a();
  
  public abstract boolean a(Intent intent, IWXAPIEventHandler eventHandler);
  
  public abstract boolean a(BaseResp resp);
  
  public abstract boolean a(com.tencent.mm.sdk.modelbase.a req);
  
  public abstract boolean a(String value);
  
  public abstract boolean b();
  
  public abstract boolean c();
  
  public abstract int d();
  
  public abstract boolean e();
  
  public abstract void f();
}
