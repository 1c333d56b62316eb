/*
 * Drives the app's version check against the replacement server. The first test signs in, opens
 * the tabs and waits for the start-up check. It then expects no dialog, compares the about
 * screen's version text and expects the "no new version" toast. The second test publishes version
 * 2 as optional, accepts the offer, checks the download intent, and checks that opening another
 * screen brings no second offer. It then publishes version 3 as forced and cancels it, which
 * finishes the screen. The finally block restores version 1 so other tests see no update.
 */
package com.telsarix.eloan.careloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.telsarix.eloan.careloan.ui.main.HomeScreens;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.ui.setting.AboutUsActivity;
import com.telsarix.eloan.careloan.util.AppVersion;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeVersionTest extends HomeScreens {

    @Test
    public void aboutShowsTheVersionAndTheSameVersionOnTheServerSaysThereIsNone() throws Exception {
        signIn("13200000060", PWD);
        MainActivity main = openMain().get();
        // An unbound service connection shows the start-up check has ended, so the dialog
        // assertion below is not made too early.
        waitFor("the check at the start", () -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        selectTab(main, 2);
        tap(main, R.id.tv_about_us);
        AboutUsActivity about = follow(AboutUsActivity.class);
        // The text is built from the same string resource and version name the screen uses.
        assertEquals(about.getString(R.string.version_name, AppVersion.getVersionName()), text(about, R.id.tv_version));
        tap(about, R.id.tv_check_update);
        waitFor("the answer", () -> "暂无新版本".equals(toast()));
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdateOptionalOrForced() throws Exception {
        try {
            server.publishVersion(2, false);
            MainActivity main = openMain().get();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            long settled = System.currentTimeMillis() + 500; // the guide's and the main page's checks both answer
            waitFor("the checks under way", () -> System.currentTimeMillis() > settled);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("是否下载新版本？", text(offer, R.id.tv_dialog_title));
            offer.findViewById(R.id.tv_ensure).performClick();
            Intent download;
            // Skips other started screens until the download's ACTION_VIEW intent comes up.
            do {
                download = shadowOf(app).getNextStartedActivity();
            } while (!Intent.ACTION_VIEW.equals(download.getAction()));
            assertEquals(server.baseUrl() + "/download/careloan-1.0.0.apk", download.getDataString());
            tap(main, R.id.rl_car_loan);
            follow(LoginActivity.class);
            idle();
            // The same dialog object means the optional offer was not shown again after a new
            // screen opened.
            assertSame("an optional update is offered once", offer, ShadowDialog.getLatestDialog());

            server.publishVersion(3, true);
            VersionServiceConnection.enable(); // the app starts again
            MainActivity again = openMain().get();
            // A dialog other than the earlier offer is the forced one from the restarted app.
            waitFor("the forced update", () -> ShadowDialog.getLatestDialog() != offer);
            Dialog forced = ShadowDialog.getLatestDialog();
            assertEquals("当前版本需要更新后才能继续使用", text(forced, R.id.tv_dialog_title));
            forced.findViewById(R.id.tv_cancel).performClick();
            assertTrue(again.isFinishing());
        } finally {
            server.publishVersion(1, false);
        }
    }
}
