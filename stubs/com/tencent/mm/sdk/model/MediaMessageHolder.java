package com.tencent.mm.sdk.model;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's media message (not served by any registry): a description and the
 * attached media object. The bundle names the media object's class, which then reads its own
 * fields from the same bundle.
 */
public class MediaMessageHolder
{
  public String description;
  public MediaObject mediaObject;

  public interface MediaObject
  {
    void fromBundle(Bundle paramBundle);
  }

  public static class MediaMessage
  {
    public static MediaMessageHolder fromBundle(Bundle paramBundle)
    {
      MediaMessageHolder holder = new MediaMessageHolder();
      holder.description = paramBundle.getString("_wxmediamessage_description");
      String objectClass = paramBundle.getString("_wxmediamessage_object_class");
      if (objectClass != null)
      {
        try
        {
          holder.mediaObject = (MediaObject) Class.forName(objectClass).newInstance();
          holder.mediaObject.fromBundle(paramBundle);
        }
        catch (Exception e)
        {
          holder.mediaObject = null;
        }
      }
      return holder;
    }
  }
}
