/*
 * Holds a plain message request with type code 3; fromBundle reads only the inherited transaction
 * field, and the no-argument constructor leaves it null.
 */
package com.tencent.mm.sdk.model;

import android.os.Bundle;

public final class WXMessageRequests
{
  public static class MessageRequest extends BaseRequest
  {
    public MessageRequest()
    {
    }

    public MessageRequest(Bundle paramBundle)
    {
      fromBundle(paramBundle);
    }

    @Override
    public void fromBundle(Bundle paramBundle)
    {
      super.fromBundle(paramBundle);
    }

    @Override
    public int getType()
    {
      return 3;
    }
  }
}
