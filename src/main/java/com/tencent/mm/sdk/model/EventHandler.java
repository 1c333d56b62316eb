/*
 * Receives incoming requests through onReq and responses through onResp.
 */
package com.tencent.mm.sdk.model;

public abstract interface EventHandler
{
  public abstract void onReq(BaseRequest paramBaseRequest);

  public abstract void onResp(BaseResponse paramBaseResponse);
}
