/*
 * Takes an Intent together with an EventHandler and reports the outcome as a boolean.
 */
package com.tencent.mm.sdk.model;

import android.content.Intent;

public abstract interface IntentHandler
{
  public abstract boolean handleIntent(Intent paramIntent, EventHandler paramEventHandler);
}
