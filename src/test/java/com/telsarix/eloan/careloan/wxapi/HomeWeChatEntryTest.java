/*
 * Sends WXEntryActivity intents built the way WeChat callbacks arrive, keyed by a command kind.
 * Kind 2 with error code 0 shows a success toast and closes the screen. Kind 2 with -2 closes it
 * without a toast check. Kind 3 keeps the screen open, and a later kind 4 app message delivered to
 * that same instance closes it.
 */
package com.telsarix.eloan.careloan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telsarix.eloan.careloan.AppTest;
import com.tencent.mm.sdk.model.AppExtendObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeWeChatEntryTest extends AppTest {

    @Test
    public void weChatCallbacksReachTheEntryScreenAndCloseItAsTheirKindSays() {
        WXEntryActivity shared = launch(WXEntryActivity.class, fromWeChat(2).putExtra("_wxapi_baseresp_errcode", 0));
        assertEquals("分享成功", toast());
        assertTrue(shared.isFinishing());

        WXEntryActivity cancelled = launch(WXEntryActivity.class, fromWeChat(2).putExtra("_wxapi_baseresp_errcode", -2));
        assertTrue(cancelled.isFinishing());

        // a request from WeChat keeps the screen; an app message handed to it later (singleTop) closes it
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(3)).setup();
        assertFalse(entry.get().isFinishing());
        entry.newIntent(fromWeChat(4).putExtra("_wxmediamessage_description", "车e贷")
                .putExtra("_wxmediamessage_object_class", AppExtendObject.class.getName())
                .putExtra("_wxappextendobject_extInfo", "appNo=1"));
        assertTrue(entry.get().isFinishing());
    }

    /**
     * Builds an intent for WXEntryActivity that carries only the command kind; each case adds its
     * own extras on top.
     */
    private Intent fromWeChat(int kind) {
        return new Intent(app, WXEntryActivity.class).putExtra("_wxapi_command_type", kind);
    }
}
