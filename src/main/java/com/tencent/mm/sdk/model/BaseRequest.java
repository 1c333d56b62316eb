/*
 * Base of requests rebuilt from a Bundle; each subclass supplies a numeric type and may extend
 * fromBundle.
 */
package com.tencent.mm.sdk.model;

import android.os.Bundle;

public abstract class BaseRequest
{
  public String transaction;

  public abstract int getType();

  public void fromBundle(Bundle paramBundle)
  {
    this.transaction = paramBundle.getString("_wxapi_basereq_transaction");
  }
}
