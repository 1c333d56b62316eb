/*
 * Registers a new phone number from the profile tab, through the login and register screens. A
 * wrong SMS code is refused and no account is created on the server. The right code then creates
 * the account and logs it in.
 */
package com.telsarix.eloan.careloan.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.main.MainActivity;

import org.junit.Test;

public class AccountRegisterTest extends AccountScreens {

    @Test
    public void wrongCodeIsRefusedRightOneRegistersAndLogsIn() throws Exception {
        String phone = "13100000002";
        MainActivity main = profileTab();
        tap(main, R.id.tv_is_login);
        tap(follow(LoginActivity.class), R.id.tv_register);
        RegisterActivity reg = follow(RegisterActivity.class);

        type(reg, R.id.et_phone, phone);
        String code = smsCode(reg, phone);
        typePwd(reg, R.id.et_register_pwd, "abc123");
        // With phone and password filled but the licence box unticked, the register button is
        // disabled.
        assertFalse(reg.findViewById(R.id.btn_register).isClickable());
        ((CheckBox) reg.findViewById(R.id.cb_register_licence)).setChecked(true);
        typeCode(reg, wrong(code));
        tap(reg, R.id.btn_register);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        assertNull(state(phone));

        typeCode(reg, code);
        tap(reg, R.id.btn_register);
        // Three tabs on the main screen show that the new account is logged in.
        waitFor("three tabs", () -> tabCount(main) == 3);
        assertEquals(phone, state(phone).get("phone").getAsString());
        await(ApiManager.getInstance().loginWithPassword("abc123", phone));
    }
}
