/*
 * Walks the forgot-password flow from the profile tab, through login, to the reset screen, and
 * checks each refusal before the reset succeeds. The steps run in this order: the button stays
 * disabled with no password, a short password is refused on the device, a valid one with a wrong
 * code is refused by the server, and the right code resets the password. The two final logins
 * prove the change on the server.
 */
package com.telsarix.eloan.careloan.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.tip.TipSuccessActivity;

import org.junit.Test;

public class AccountFindPwdTest extends AccountScreens {

    @Test
    public void badPasswordAndWrongCodeAreRefusedRightOnesResetThePassword() throws Exception {
        String phone = "13100000003";
        register(phone, "abc123");
        tap(profileTab(), R.id.tv_is_login);
        tap(follow(LoginActivity.class), R.id.tv_forget_pwd);
        FindPwdActivity find = follow(FindPwdActivity.class);

        type(find, R.id.et_phone, phone);
        String code = smsCode(find, phone);
        typeCode(find, wrong(code));
        // Typing only the code leaves the commit button disabled, since the password is still
        // empty.
        assertFalse(find.findViewById(R.id.btn_commit).isClickable());
        typePwd(find, R.id.et_register_pwd, "new");
        tap(find, R.id.btn_commit);
        // A three-character password is refused with the password hint toast, which is read at
        // once with no waiting.
        assertEquals(find.getString(R.string.hint_pwd), toast());
        typePwd(find, R.id.et_register_pwd, "new456");
        tap(find, R.id.btn_commit);
        waitFor("the refusal", () -> "密码重置失败".equals(toast()));

        typeCode(find, code);
        tap(find, R.id.btn_commit);
        TipSuccessActivity tip = next(TipSuccessActivity.class);
        assertEquals(find.getString(R.string.find_pwd_succ), toast());
        assertEquals(find.getString(R.string.warn_find_pwd), text(tip, R.id.tv_tip));
        await(ApiManager.getInstance().loginWithPassword("new456", phone));
        // The old password must now fail, so await is expected to throw AssertionError.
        assertThrows(AssertionError.class, () -> await(ApiManager.getInstance().loginWithPassword("abc123", phone)));
    }
}
