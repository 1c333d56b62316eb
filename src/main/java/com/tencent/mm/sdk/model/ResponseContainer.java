/*
 * Holds a message response whose type code is 2; its Bundle constructor and fromBundle add nothing
 * beyond what BaseResponse reads.
 */
package com.tencent.mm.sdk.model;

import android.os.Bundle;

public class ResponseContainer
{
  public static class MessageResponse extends BaseResponse
  {
    public MessageResponse()
    {
    }

    public MessageResponse(Bundle paramBundle)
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
      return 2;
    }
  }
}
