package com.tencent.mm.sdk.model;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's base response (not served by any registry): the result code and
 * message WeChat hands back, read from the callback bundle.
 */
public abstract class BaseResponse
{
  public int errCode;
  public String errStr;

  /**
   * Subclasses return a fixed kind number, e.g. 1 or 2.
   */
  public abstract int getType();

  public void fromBundle(Bundle paramBundle)
  {
    this.errCode = paramBundle.getInt("_wxapi_baseresp_errcode");
    this.errStr = paramBundle.getString("_wxapi_baseresp_errstr");
  }
}
