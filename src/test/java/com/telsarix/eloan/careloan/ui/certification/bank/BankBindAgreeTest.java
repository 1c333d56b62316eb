/*
 * Binds a repayment card on BindPayAgreeActivity by card number, SMS code and the agreement popup.
 * Depending on the case, the server then opens the depository account through the register web
 * form, binds only the card to an account that is already open, or turns the applicant away. Each
 * test reads the server's state for the phone afterwards.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.network.request.face.DeleteBankRequest;
import com.telsarix.eloan.careloan.ui.HomeBrowser;
import com.telsarix.eloan.careloan.ui.RegisterWebActivity;
import com.telsarix.eloan.careloan.ui.certification.ApplyInfoActivity;
import com.telsarix.eloan.careloan.ui.tip.TipFailActivity;

import org.jsoup.nodes.Document;
import org.junit.Test;

public class BankBindAgreeTest extends BankScreens {

    @Test
    public void repaymentCardIsBoundBySmsAgreementAndTheDepositoryAccountOpened() throws Exception {
        String phone = "13400000001";
        applicant(phone, "000408");
        ApplyInfoActivity apply = bankStep();
        tap(apply, R.id.appy_step4);
        BindPayAgreeActivity bind = next(BindPayAgreeActivity.class);

        type(bind, R.id.tv_card_no2, "6226901234567890"); // 中信银行: known by its BIN, not served
        assertEquals("借记卡", text(bind, R.id.tv_bank_name2));
        // The second child of the code row is the get-code button. The unsupported bank is refused
        // only once the code is asked for, hence the wait.
        tap(((ViewGroup) bind.findViewById(R.id.et_identity_code)).getChildAt(1)); // get code
        waitFor("the refusal", () -> "暂不支持该银行卡".equals(toast()));

        type(bind, R.id.tv_card_no2, "6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", text(bind, R.id.tv_card_no2));
        tap(bind, R.id.btn_next);
        // Next before any code was requested is refused at once.
        assertEquals("请先获取验证码", toast());
        String code = smsCode(bind, phone);
        // wrong(code) stands for a mistyped code. It is refused only after the agreement popup is
        // accepted.
        typeCode(bind, wrong(code));
        tap(bind, R.id.btn_next);
        tap(popup().findViewById(R.id.btn_agree));
        waitFor("the wrong code refused", () -> "验证码错误".equals(toast()));

        typeCode(bind, code);
        tap(bind, R.id.btn_next);
        tap(popup().findViewById(R.id.btn_agree));
        RegisterWebActivity register = next(RegisterWebActivity.class);
        HomeBrowser web = new HomeBrowser(register);
        Document form = web.open();
        // The register form must come with the card number filled in. It is submitted with the SMS
        // code the server holds for the phone.
        assertTrue(form.html(), form.html().contains("value=\"6222021234567890123\""));
        web.submit(form, "SMS_CODE", server.codeFor(phone));
        assertTrue(register.isFinishing());

        JsonObject me = state(phone);
        assertEquals("6222021234567890123", me.getAsJsonArray("cards").get(0).getAsJsonObject().get("bankNumber2").getAsString());
        assertEquals(1, me.getAsJsonArray("agreements").size());
        assertTrue(me.get("p2pRegistered").getAsBoolean());
    }

    @Test
    public void anOpenedAccountThatLostItsCardBindsANewOneWithoutOpeningAgain() throws Exception {
        String phone = "13400000002";
        applicant(phone, "000408");
        depository(phone, "6228481234567890123");
        DeleteBankRequest lost = new DeleteBankRequest();
        lost.setBankId(state(phone).getAsJsonArray("cards").get(0).getAsJsonObject().get("id").getAsString());
        await(ApiManager.getInstance().applyRequest(ApiManager.createService(ApiService.class).deleteBank(lost)));
        ApplyInfoActivity apply = bankStep();
        tap(apply, R.id.appy_step4);
        BindPayAgreeActivity bind = next(BindPayAgreeActivity.class);

        type(bind, R.id.tv_card_no2, "6222081234567890123");
        typeCode(bind, smsCode(bind, phone));
        tap(bind, R.id.btn_next);
        tap(popup().findViewById(R.id.btn_agree));
        waitFor("the bank step done", () -> text(apply, R.id.tv_apply_info_title).contains("80%"));
        assertTrue(bind.isFinishing());
        assertEquals("6222081234567890123", state(phone).getAsJsonArray("cards").get(0).getAsJsonObject().get("bankNumber2").getAsString());
    }

    @Test
    public void theCustomerCheckTurnsAwayAnApplicantPastTheAgeLimit() throws Exception {
        String phone = "13400000007";
        // Being born in 1950 puts the applicant past the age limit. The check comes after the
        // agreement, starts TipFailActivity and leaves the account unopened.
        born = "19500101";
        applicant(phone, "000408");
        tap(bankStep(), R.id.appy_step4);
        BindPayAgreeActivity bind = next(BindPayAgreeActivity.class);
        type(bind, R.id.tv_card_no2, "6222021234567890177");
        typeCode(bind, smsCode(bind, phone));
        tap(bind, R.id.btn_next);
        tap(popup().findViewById(R.id.btn_agree));
        assertEquals("borrow_info", started(TipFailActivity.class).getStringExtra("borrow_info"));
        assertFalse(state(phone).get("p2pRegistered").getAsBoolean());
    }
}
