/*
 * Takes a drive-school applicant with an opened account and a face check to the order
 * confirmation, confirms it, and opens the trust-pay password form. The forgotten-password link on
 * that form opens a reset form prefilled with the card and the phone. Once a new password is set
 * there, the first form, kept open, accepts the new one and goes on to signing.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.HomeBrowser;
import com.telsarix.eloan.careloan.ui.PwdResetWebActivity;
import com.telsarix.eloan.careloan.ui.PwdTrustPaySetWebActivity;
import com.telsarix.eloan.careloan.ui.SignWebActivity;
import com.telsarix.eloan.careloan.ui.certification.DriveEnsureActivity;

import org.jsoup.nodes.Document;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BankTradePwdResetTest extends BankScreens {

    @Test
    public void aForgottenTradePasswordIsResetOnTheFormWithTheCardFilledIn() throws Exception {
        String phone = "13400000006";
        String card = "6222021234567890166";
        applicant(phone, "000408");
        depository(phone, card);
        faceChecked();
        home();
        // The screen is launched directly, as the face check would leave it.
        DriveEnsureActivity ensure = launch(DriveEnsureActivity.class); // where the face check ends
        waitFor("the order", () -> text(ensure, R.id.tv_borrow_money).equals("6000元"));
        tap(ensure, R.id.btn_commit);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        PwdTrustPaySetWebActivity trust = next(PwdTrustPaySetWebActivity.class);
        HomeBrowser pay = new HomeBrowser(trust);
        // The pay form is loaded now but submitted only after the reset.
        Document payForm = pay.open();

        tap(trust, R.id.tv_title_right); // 忘记密码
        PwdResetWebActivity reset = next(PwdResetWebActivity.class);
        HomeBrowser resetWeb = new HomeBrowser(reset);
        Document form = resetWeb.open();
        assertEquals(card, form.getElementById("BIND_CARD_NO").val());
        assertEquals(phone, form.getElementById("PHONE").val());
        resetWeb.submit(form, "SMS_CODE", server.codeFor(phone), "encPin1", "864200", "encPin2", "864200");
        assertTrue(reset.isFinishing());

        // The pin is the one just set, not TRADE_PWD, and the signing page starting shows it was
        // accepted.
        pay.submit(payForm, "encPin1", "864200");
        started(SignWebActivity.class);
    }
}
