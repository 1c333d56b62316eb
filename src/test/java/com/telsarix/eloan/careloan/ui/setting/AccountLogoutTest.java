/*
 * Logs out from settings through the confirmation dialog. Cancel keeps the user logged in. Ensure
 * logs out, closes settings and returns the main screen to two tabs with the login prompt. The
 * token is read before logout so that the last check can ask the server about it.
 */
package com.telsarix.eloan.careloan.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.register.AccountScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountLogoutTest extends AccountScreens {

    @Test
    public void cancelKeepsTheUserEnsureLogsOut() throws Exception {
        loggedIn("13100000004", "abc123");
        MainActivity main = profileTab();
        assertEquals(3, tabCount(main));
        tap(main, R.id.tv_setting);
        SettingActivity setting = follow(SettingActivity.class);
        // The token has to be captured now, while the user is still logged in.
        String auth = User.getUser().getAuth();

        tap(setting, R.id.btn_exit_login);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(User.isLogin());

        tap(setting, R.id.btn_exit_login);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor("two tabs", () -> tabCount(main) == 2);
        assertFalse(User.isLogin());
        assertTrue(setting.isFinishing());
        assertEquals(main.getString(R.string.please_login), text(main, R.id.tv_is_login));
        // The server must no longer hold the token taken before logout.
        assertFalse("the server still knows the token", server.expireToken(auth));
    }
}
