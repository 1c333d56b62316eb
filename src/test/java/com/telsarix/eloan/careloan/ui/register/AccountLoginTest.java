/*
 * Logs into a registered account from the profile tab. A wrong password leaves the user logged out
 * with two bottom tabs. The right password adds the third tab, shows the success toast and sets a
 * login time in the account's server record.
 */
package com.telsarix.eloan.careloan.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.ui.main.MainActivity;

import org.junit.Test;

public class AccountLoginTest extends AccountScreens {

    @Test
    public void wrongPasswordIsRefusedRightOneLogsIn() throws Exception {
        register("13100000001", "abc123");
        MainActivity main = profileTab();
        tap(main, R.id.tv_is_login);
        LoginActivity login = follow(LoginActivity.class);

        type(login, R.id.et_phone, "13100000001");
        assertFalse(login.findViewById(R.id.btn_login).isClickable());
        typePwd(login, R.id.et_login_pwd, "abc124");
        tap(login, R.id.btn_login);
        waitFor("the refusal", () -> "用户名或者密码错误".equals(toast()));
        assertFalse(User.isLogin());
        // Two tabs means the user is logged out; the main screen gains its third tab only after a
        // login.
        assertEquals(2, tabCount(main));

        typePwd(login, R.id.et_login_pwd, "abc123");
        tap(login, R.id.btn_login);
        waitFor("three tabs", () -> tabCount(main) == 3);
        assertEquals(login.getString(R.string.login_success), toast());
        assertFalse(state("13100000001").get("lastLogin").isJsonNull());
    }
}
