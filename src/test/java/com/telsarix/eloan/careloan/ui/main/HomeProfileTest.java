/*
 * Checks the profile tab before and after login. Logged out, it asks the user to log in and the
 * settings entry leads to login. Logged in, it shows the masked phone and the unverified state,
 * and each entry starts its own screen, dialog or share popup.
 */
package com.telsarix.eloan.careloan.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.certification.IDNumberActivity;
import com.telsarix.eloan.careloan.ui.owner.PersonalCenterActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.ui.setting.AboutUsActivity;
import com.telsarix.eloan.careloan.ui.setting.SettingActivity;
import com.telsarix.eloan.careloan.ui.setting.StarWxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeProfileTest extends HomeScreens {

    @Test
    public void profileGreetsTheUserAndOpensItsEntries() throws Exception {
        // The account is registered but not logged in, so the app starts logged out.
        register("13200000020", PWD);
        MainActivity main = openMain().get();
        selectTab(main, 1);
        assertEquals("请登录/注册", text(main, R.id.tv_is_login));
        assertEquals(View.GONE, main.findViewById(R.id.tv_auth).getVisibility());
        // While logged out, the settings entry leads to the login screen instead.
        tap(main, R.id.tv_setting);
        loginOnScreen(follow(LoginActivity.class), "13200000020");

        selectTab(main, 2);
        // The phone is masked down to its first three and last three digits.
        assertEquals("您好，132*****020", text(main, R.id.tv_is_login));
        assertEquals("未认证", text(main, R.id.tv_auth));
        tap(main, R.id.tv_auth);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cert).performClick();
        // The certification dialog opens the ID screen for the identity step alone.
        assertTrue(nextStarted(IDNumberActivity.class).getBooleanExtra("only_id_cert", false));

        tap(main, R.id.tv_setting);
        nextStarted(SettingActivity.class);
        tap(main, R.id.tv_weixin);
        nextStarted(StarWxActivity.class);
        tap(main, R.id.tv_about_us);
        nextStarted(AboutUsActivity.class);
        tap(main, R.id.iv_photo);
        nextStarted(PersonalCenterActivity.class);
        tap(main, R.id.tv_help);
        assertEquals("客服热线", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title_top));

        tap(main, R.id.tv_us_share);
        tap(popup().findViewById(R.id.btn_share_wechat));
        // The share toast names the platform that was chosen.
        assertEquals("WEIXIN 分享成功啦", toast());
    }
}
