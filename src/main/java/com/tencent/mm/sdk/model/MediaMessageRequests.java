/*
 * Groups the media-message request, whose type code is 4 and whose Bundle constructor fills both
 * the inherited transaction and the message holder.
 */
package com.tencent.mm.sdk.model;

import android.os.Bundle;

public class MediaMessageRequests
{
  public static class AppMessageRequest extends BaseRequest
  {
    public MediaMessageHolder mediaMessage;

    /**
     * The empty constructor leaves mediaMessage and transaction null until set by hand.
     */
    public AppMessageRequest()
    {
    }

    public AppMessageRequest(Bundle paramBundle)
    {
      fromBundle(paramBundle);
    }

    @Override
    public void fromBundle(Bundle paramBundle)
    {
      super.fromBundle(paramBundle);
      this.mediaMessage = MediaMessageHolder.MediaMessage.fromBundle(paramBundle);
    }

    @Override
    public int getType()
    {
      return 4;
    }
  }
}
