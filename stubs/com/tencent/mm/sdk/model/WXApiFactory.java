package com.tencent.mm.sdk.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's API factory (not served by any registry; WeChat itself is not on
 * this machine). The handler it returns reads the request or response that WeChat puts into the
 * callback intent's extras (kind under "_wxapi_command_type": 1 auth response, 2 message response,
 * 3 message request, 4 app message request) and hands it to the EventHandler.
 */
public class WXApiFactory
{
  public static IntentHandler createApi(Context context, String appId)
  {
    return new IntentHandler()
    {
      @Override
      public boolean handleIntent(Intent paramIntent, EventHandler paramEventHandler)
      {
        if (paramIntent == null || paramEventHandler == null || paramIntent.getExtras() == null)
        {
          return false;
        }
        Bundle extras = paramIntent.getExtras();
        switch (extras.getInt("_wxapi_command_type", 0))
        {
          case 1:
            paramEventHandler.onResp(new AuthResponses.AuthResponse(extras));
            return true;
          case 2:
            paramEventHandler.onResp(new ResponseContainer.MessageResponse(extras));
            return true;
          case 3:
            paramEventHandler.onReq(new WXMessageRequests.MessageRequest(extras));
            return true;
          case 4:
            paramEventHandler.onReq(new MediaMessageRequests.AppMessageRequest(extras));
            return true;
          default:
            return false;
        }
      }
    };
  }
}
