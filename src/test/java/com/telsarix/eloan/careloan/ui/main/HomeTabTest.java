/*
 * Covers the home tab's title, banner, tiles, hotline and the copy of the bank-BIN database. The
 * first test logs two accounts in and out through the title, which shows a verified account's real
 * name and an unverified label otherwise. The second checks that a tile tapped while logged out
 * leads to login, that each banner page and tile starts its screen, and that the hotline dials
 * after its dialog. It also checks that the database asset is copied byte for byte on the first
 * start and left alone on a later one.
 */
package com.telsarix.eloan.careloan.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTabTest extends HomeScreens {

    @Test
    public void titleShowsTheLoginStateAndFollowsLoginAndLogout() throws Exception {
        register("13200000001", PWD);
        // verifiedAccount leaves the app logged out, so the title still offers login.
        verifiedAccount("13200000003", "张三", "110101199001011237");
        MainActivity main = openMain().get();
        assertEquals("登录/注册", text(main, R.id.tv_title_left));

        tap(main, R.id.tv_title_left);
        loginOnScreen(follow(LoginActivity.class), "13200000003");
        assertEquals("张三", text(main, R.id.tv_title_left));

        logoutOnScreen(main);
        assertEquals("登录/注册", text(main, R.id.tv_title_left));

        tap(main, R.id.tv_title_left); // the login again, not the personal centre of the account before
        loginOnScreen(follow(LoginActivity.class), "13200000001");
        // The registered account has no verified identity, so the title shows the unverified
        // label.
        assertEquals("未认证", text(main, R.id.tv_title_left));
    }

    @Test
    public void bannerAndTilesOpenTheirPagesAndTheBankBinDbIsCopiedOnce() throws Exception {
        MainActivity main = openMain().get();
        tap(main, R.id.rl_drive_period);
        // A tile tapped while logged out leads to login first.
        follow(LoginActivity.class);

        signIn("13200000002", PWD);
        main = openMain().get();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        // The banner pager holds two pages, each drawn from its own drawable.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.banner_car_loan, shadowOf(pager.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.banner_drive_period, shadowOf(pager.getChildAt(1).getBackground()).getCreatedFromResId());
        pager.getChildAt(0).performClick();
        Intent web = nextStarted(WebActivity.class);
        // The car-loan page opens at the server's base URL with a channel parameter.
        assertEquals(server.baseUrl() + "/asssets/inner/openstatic/h5/Planning.html?channelID=YOUR_CHANNEL_ID",
                web.getStringExtra("web_url"));
        pager.getChildAt(1).performClick();
        nextStarted(DriveIntroActivity.class);
        tap(main, R.id.rl_home_maintenance_content);
        nextStarted(MaintenanceIntroActivity.class);

        // The permission is granted before the tap so that confirming the dialog can start the
        // call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(main, R.id.title_right);
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) hotline.findViewById(R.id.tv_dialog_title)).getText().toString());
        hotline.findViewById(R.id.tv_ensure).performClick();
        assertEquals("tel:400-000-0000", shadowOf(app).getNextStartedActivity().getDataString());

        File db = main.getDatabasePath("bankbin.db");
        waitFor("the bank-BIN database", () -> db.length() > 0);
        // The asset is read in one call into an array the size of the copy, so equal arrays mean
        // the copy matches it byte for byte.
        byte[] asset = new byte[(int) db.length()];
        main.getAssets().open("bankbin.db").read(asset);
        assertArrayEquals(asset, Files.readAllBytes(db.toPath()));
        // Cutting the copy down to one byte means any second copy would show as a change in
        // length.
        Files.write(db.toPath(), new byte[]{1});
        openMain().get();
        assertEquals(1, db.length()); // copied once only
    }
}
