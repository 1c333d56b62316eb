package com.tencent.mm.sdk.model;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's authorization response (kind 1; not served by any registry).
 */
public class AuthResponses
{
  public static class AuthResponse extends BaseResponse
  {
    public String appPkg;

    public AuthResponse(Bundle paramBundle)
    {
      fromBundle(paramBundle);
    }

    @Override
    public void fromBundle(Bundle paramBundle)
    {
      super.fromBundle(paramBundle);
      this.appPkg = paramBundle.getString("_wxapi_authresp_apppkg");
    }

    @Override
    public int getType()
    {
      return 1;
    }
  }
}
