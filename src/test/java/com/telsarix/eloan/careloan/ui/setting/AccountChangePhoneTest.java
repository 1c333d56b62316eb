/*
 * Moves a verified account to a new phone number through settings. The real name is first set on
 * the server and fetched into the app's prefs. A wrongly typed ID and a well-formed ID of someone
 * else are both refused with the same message, and neither opens the update screen. The account's
 * own ID opens it. There a wrong code is refused, and the right one moves the account: the old
 * phone's record is gone and the new one keeps the same userId.
 */
package com.telsarix.eloan.careloan.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.register.AccountScreens;
import com.telsarix.eloan.careloan.ui.tip.TipSuccessActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AuthUtils;

import org.junit.Test;

public class AccountChangePhoneTest extends AccountScreens {

    @Test
    public void identityIsCheckedAndTheCodeOfTheNewPhoneMovesTheAccount() throws Exception {
        String phone = "13100000006";
        String newPhone = "13100000007";
        loggedIn(phone, "abc123");
        post("erong-cfss-phss/personalInfo/userRealName", "userName", "张三", "idNo", "11010519491231002X");
        AuthUtils.fetchUserInfo();
        // The test polls because the user info is checked in the prefs only after the fetch has
        // filled them.
        waitFor("the identity on record", () -> AppPrefs.getUserInfo() != null);
        String userId = state(phone).get("userId").getAsString();
        tap(profileTab(), R.id.tv_setting);
        tap(follow(SettingActivity.class), R.id.tv_update_phone);
        ValidateIdentityActivity identity = follow(ValidateIdentityActivity.class);

        // This ID differs from the account's only in its last character.
        type(identity, R.id.et_id_number, "110105194912310021");
        tap(identity, R.id.btn_next);
        assertEquals(identity.getString(R.string.error_id_number), toast());
        // opened consumes the started intents, so each check sees only the screens started since
        // the one before it.
        assertFalse(opened(UpdatePhoneActivity.class));
        type(identity, R.id.et_id_number, "110101198506131360"); // well formed, but not the account's
        tap(identity, R.id.btn_next);
        assertEquals(identity.getString(R.string.error_id_number), toast());
        assertFalse(opened(UpdatePhoneActivity.class));
        type(identity, R.id.et_id_number, "11010519491231002X");
        tap(identity, R.id.btn_next);
        UpdatePhoneActivity update = follow(UpdatePhoneActivity.class);

        type(update, R.id.et_phone, newPhone);
        String code = smsCode(update, newPhone);
        typeCode(update, wrong(code));
        tap(update, R.id.btn_ensure);
        // The server's refusal arrives asynchronously.
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        typeCode(update, code);
        tap(update, R.id.btn_ensure);
        TipSuccessActivity tip = next(TipSuccessActivity.class);
        assertEquals(update.getString(R.string.update_phone_succ), text(tip, R.id.tv_tip));
        // After the move, the old phone has no record left on the server.
        assertNull(state(phone));
        assertEquals(userId, state(newPhone).get("userId").getAsString());
    }
}
