/*
 * Holds extra info, a file path and file bytes, which fromBundle reads from three prefixed Bundle
 * keys; a missing key leaves that field null.
 */
package com.tencent.mm.sdk.model;

import android.os.Bundle;

public class AppExtendObject
  implements MediaMessageHolder.MediaObject
{
  public String extInfo;
  public String filePath;
  public byte[] fileData;
  
  @Override
  public void fromBundle(Bundle paramBundle)
  {
    this.extInfo = paramBundle.getString("_wxappextendobject_extInfo");
    this.fileData = paramBundle.getByteArray("_wxappextendobject_fileData");
    this.filePath = paramBundle.getString("_wxappextendobject_filePath");
  }
}
