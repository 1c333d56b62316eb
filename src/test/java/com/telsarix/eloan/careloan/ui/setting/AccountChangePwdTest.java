/*
 * Changes the login password from settings. A wrong old password is refused and the next screen
 * does not open. The new password and its confirmation must then match before the change is
 * accepted. The two final logins prove that the server accepts only the new password.
 */
package com.telsarix.eloan.careloan.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.register.AccountScreens;
import com.telsarix.eloan.careloan.ui.tip.TipSuccessActivity;

import org.junit.Test;

public class AccountChangePwdTest extends AccountScreens {

    @Test
    public void oldPasswordIsCheckedNewOneMustMatchAndReplacesIt() throws Exception {
        String phone = "13100000005";
        loggedIn(phone, "abc123");
        tap(profileTab(), R.id.tv_setting);
        tap(follow(SettingActivity.class), R.id.tv_update_login_pwd);
        ValidateLoginPwdActivity old = follow(ValidateLoginPwdActivity.class);

        typePwd(old, R.id.et_old_pwd, "abc124");
        tap(old, R.id.btn_next);
        waitFor("the refusal", () -> "原密码错误".equals(toast()));
        // The wrong old password must not start the update screen.
        assertFalse(opened(UpdateLoginPwdActivity.class));
        typePwd(old, R.id.et_old_pwd, "abc123");
        tap(old, R.id.btn_next);
        UpdateLoginPwdActivity update = next(UpdateLoginPwdActivity.class);

        typePwd(update, R.id.tv_new_pwd, "new789");
        typePwd(update, R.id.tv_ensure_pwd, "new788");
        // The code is typed correctly, so the mismatch alone causes the refusal.
        typeCode(update, smsCode(update, phone));
        tap(update, R.id.tv_ensure);
        // The mismatch toast is read at once, with no waiting.
        assertEquals(update.getString(R.string.error_pwd_not_match), toast());
        typePwd(update, R.id.tv_ensure_pwd, "new789");
        tap(update, R.id.tv_ensure);
        TipSuccessActivity tip = next(TipSuccessActivity.class);
        assertEquals(update.getString(R.string.update_login_pwd_succ), text(tip, R.id.tv_tip));
        await(ApiManager.getInstance().loginWithPassword("new789", phone));
        // The old password must now fail, so await is expected to throw AssertionError.
        assertThrows(AssertionError.class, () -> await(ApiManager.getInstance().loginWithPassword("abc123", phone)));
    }
}
