/*
 * Adds a further card on BindBankActivity for an applicant whose account and first card already
 * exist. The card kind and bank are checked first, then BankValidateActivity asks for the card's
 * phone. The server's last card must then hold the number, the bank code and that phone.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.certification.DriveEnsureActivity;

import java.lang.reflect.Field;

import org.junit.Test;

public class BankBindCardTest extends BankScreens {

    @Test
    public void anotherCardIsAddedAfterItsBankAndThePhoneAreChecked() throws Exception {
        String phone = "13400000004";
        applicant(phone, "000408");
        depository(phone, "6228481234567890123");
        home();
        BindBankActivity bind = launch(BindBankActivity.class); // nothing in the app starts it: its manifest entry does
        waitFor("the bound card", () -> text(bind, R.id.tv_card_no2).equals("6228 4812 3456 7890 123"));
        assertEquals("李四", text(bind, R.id.tv_drive_name));

        // The credit card is refused with an immediate toast. The unsupported debit card needs a
        // server reply, hence the wait.
        type(bind, R.id.tv_card_no2, "4367281234567890");
        tap(bind, R.id.btn_next);
        assertEquals("暂不支持信用卡", toast());
        type(bind, R.id.tv_card_no2, "6226901234567890");
        tap(bind, R.id.btn_next);
        waitFor("the refusal", () -> "暂不支持该银行卡".equals(toast()));
        type(bind, R.id.tv_card_no2, "6222021234567890123");
        tap(bind, R.id.btn_next);

        BankValidateActivity validate = next(BankValidateActivity.class);
        assertEquals("6222 0212 3456 7890 123", text(validate, R.id.tv_card_no));
        type(validate, R.id.et_phone, "1340000");
        tap(validate, R.id.btn_next);
        assertEquals(validate.getString(R.string.error_phone), toast());
        // statusInfo is private and filled by a request. Waiting until it is set makes sure the
        // account status has arrived before the valid phone is submitted.
        Field status = BankValidateActivity.class.getDeclaredField("statusInfo");
        status.setAccessible(true);
        waitFor("the account status", () -> status.get(validate) != null);
        type(validate, R.id.et_phone, "13400000014");
        tap(validate, R.id.btn_next);
        started(DriveEnsureActivity.class);

        JsonArray cards = state(phone).getAsJsonArray("cards");
        JsonObject added = cards.get(cards.size() - 1).getAsJsonObject();
        assertEquals("6222021234567890123 ICBC 13400000014", added.get("bankNumber2").getAsString() + " "
                + added.get("bankCode").getAsString() + " " + added.get("phoneNum").getAsString());
    }
}
