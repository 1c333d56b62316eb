/*
 * Takes a drive-school loan to payout with its card bound but no pay account, then opens its
 * repayment plan, ticks the first term and applies, which leads to the pay-authorisation screen.
 * There the code is tried wrong first and right second. The server's first bind record must then
 * hold the card and the bank code that the depository step used. paidOutLoan only posts what the
 * app and the forms would send, so the screens see the loan in the state those steps leave.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.SingResponse;
import com.telsarix.eloan.careloan.ui.HomeBrowser;
import com.telsarix.eloan.careloan.ui.pay.PayPlanActivity;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

public class BankPayAuthTest extends BankScreens {

    @Test
    public void aLoanWithoutPayAccountAuthorisesItsCardFromTheRepaymentPlan() throws Exception {
        String phone = "13400000005";
        String card = "6222081234567890123";
        paidOutLoan(phone, card);
        home();
        // The plan is keyed by the application number, which is passed under the contract-number
        // extra.
        Intent plan = new Intent(app, PayPlanActivity.class).putExtra("CONTRACT_NO", User.getAppNo()); // as my loans opens it
        PayPlanActivity pay = launch(PayPlanActivity.class, plan);
        // The list fills once its data arrives, so the wait holds until the first row has a view
        // holder.
        waitFor("the plan", () -> pay.findViewById(R.id.pay_list) != null
                && ((RecyclerView) pay.findViewById(R.id.pay_list)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView terms = pay.findViewById(R.id.pay_list);
        ((CheckBox) terms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_CheckBox)).setChecked(true);
        // With one term ticked, applying leads to the authorisation screen for this loan without a
        // pay account.
        tap(pay, R.id.btn_apply);

        BindPayAuthActivity auth = next(BindPayAuthActivity.class);
        // The bound card's number is shown in groups of four.
        waitFor("the bound card", () -> text(auth, R.id.tv_card_no2).equals("6222 0812 3456 7890 123"));
        assertEquals(phone, text(auth, R.id.et_phone));
        // The right code is kept and a different one is typed first, so the refusal comes before
        // the success.
        String code = smsCode(auth, phone);
        typeCode(auth, wrong(code));
        tap(auth, R.id.btn_next);
        waitFor("the wrong code refused", () -> "验证码错误".equals(toast()));
        typeCode(auth, code);
        tap(auth, R.id.btn_next);
        waitFor("the authorisation", () -> "签约成功".equals(toast()));
        assertTrue(auth.isFinishing());
        JsonObject bind = state(phone).getAsJsonArray("binds").get(0).getAsJsonObject();
        // Both fields are joined so that one assertion checks the card number and the bank code
        // that depository passed when it added the card.
        assertEquals(card + " ICBC", bind.get("cardNum").getAsString() + " " + bind.get("bankCode").getAsString());
    }

    /** A drive-school loan taken out and paid out, its card bound without a pay account, as the app and its forms send it. */
    private void paidOutLoan(String phone, String card) throws Exception {
        // These steps follow the app's own order: applicant data, depository account, face check,
        // then the loan steps.
        applicant(phone, "000408");
        depository(phone, card);
        faceChecked();
        String appNo = User.getAppNo();
        post("erong-cfss-phss/loanInfo/addLoanInfo", "appNo", appNo, "isRealLoan", "1");
        post("erong-cfss-phss/newRegister/driveTrainStagingReg", "appNo", appNo, "channelNum", "Android", "userId", User.getUserId());
        // The trustee-pay reply carries a form, which is posted; the page that comes back is
        // posted again with the trade password.
        String trustee = JsonUtils.getString(post("erong-cfss-phss/newRegister/trusteePay", "appNo", appNo).getStringData(), "form");
        HomeBrowser.post(HomeBrowser.post(trustee), "encPin1", TRADE_PWD);
        // The signing request carries the application number in a signed map, and its first link
        // is the contract page agreed to below.
        SingResponse sign = await(ApiManager.getInstance().sign2(RequestSigner.sign(new HashMap<>(Collections.singletonMap("appNo", appNo)))));
        HomeBrowser.post(HomeBrowser.get(sign.getData().get(0).getSignLink()), "agree", "1");
        post("erong-cfss-phss/loanInfo/updateLoanStatus", "id", "", "userId", User.getUserId(), "appNo", appNo);
        // The server-side approval comes last, after the loan status update.
        server.review(appNo, "approve", null);
    }
}
