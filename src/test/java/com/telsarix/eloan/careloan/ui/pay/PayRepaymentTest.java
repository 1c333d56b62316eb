/*
 * Pays the first two terms of an approved 12-term car loan from the schedule screen. It checks
 * that terms must be picked in order, that paying first needs a bound card, that a wrong SMS code
 * leaves the term unpaid, and that the right code marks both terms paid. The card is bound through
 * the app's API calls rather than through the bind screen. The pay helper works the popup the
 * schedule screen keeps in payAccountPop. Results are read back from the terms array on the
 * server.
 */
package com.telsarix.eloan.careloan.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.ui.certification.bank.BindPayAuthActivity;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.widget.PayAccountSurePop;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PayRepaymentTest extends PayScreens {
    /**
     * The server-state helpers read this phone's record, so it must be the phone the loan was
     * taken on.
     */
    private static final String PHONE = "13600000004";

    @Test
    public void termsChosenInOrderArePaidWithTheSmsCodeAndTheScheduleReloads() throws Exception {
        String appNo = carLoan(PHONE, "12000", "12");
        server.review(appNo, "approve", null);
        tapInFirstLoan(openMain().get(), R.id.tv_pay);
        PayPlanActivity plan = next(PayPlanActivity.class);
        // The schedule fragment and its list appear asynchronously, so the check accepts null
        // until all 12 rows are in.
        waitFor("the schedule", () -> terms(plan) != null && terms(plan).getAdapter().getItemCount() == 12);

        // Ticking only the second term, without the first, is refused with a toast.
        check(plan, 1);
        tap(plan, R.id.btn_apply);
        assertEquals("请按照顺序选择还款期数！", toast());
        // With rows 0 and 1 ticked, apply goes ahead. No card is bound yet, so it starts the bind
        // screen instead of paying.
        check(plan, 0);
        tap(plan, R.id.btn_apply);
        started(BindPayAuthActivity.class);

        bindCard();
        // A code of 000000 is refused, and the first term keeps status 0, so the failed payment
        // leaves the server unchanged.
        pay(plan, "000000");
        assertEquals("处理失败", toast());
        assertEquals("0", terms(PHONE).get(0).getAsJsonObject().get("status").getAsString());
        // Passing null makes the helper use the code the server sent to the card's mobile number.
        pay(plan, null);
        assertEquals("操作成功", toast());
        JsonArray paid = terms(PHONE);
        // Status 1 marks a paid term: exactly the two ticked terms change and the third stays at
        // 0.
        assertEquals("1", paid.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("1", paid.get(1).getAsJsonObject().get("status").getAsString());
        assertEquals("0", paid.get(2).getAsJsonObject().get("status").getAsString());
        // After the payment, the screen reloads its schedule and reports two paid terms.
        waitFor("the reloaded schedule", () -> "已还款2期".equals(text(plan, R.id.tv_yet_stage)));
    }

    /**
     * Has the same name as the overload below, but it returns the server's terms of the account's
     * first application, each with a status.
     */
    private JsonArray terms(String phone) {
        return state(phone).getAsJsonArray("applications").get(0).getAsJsonObject().getAsJsonArray("terms");
    }

    private RecyclerView terms(PayPlanActivity plan) {
        // Gives null until the schedule fragment exists, so waitFor can poll before the screen is
        // ready.
        return plan.eloanFragment == null ? null : plan.eloanFragment.payList;
    }

    /**
     * Ticks the row's checkbox directly. The row must already be laid out, because
     * findViewHolderForAdapterPosition gives null for rows that are not laid out.
     */
    private void check(PayPlanActivity plan, int row) {
        ((CheckBox) terms(plan).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_CheckBox)).setChecked(true);
    }

    /** Opens the pay popup for the checked terms, asks for a code and confirms with it (null: the code sent). */
    private void pay(PayPlanActivity plan, String code) throws Exception {
        // Both ticked terms stay ticked from the earlier steps, so every call pays the same
        // selection.
        tap(plan, R.id.btn_apply);
        waitFor("the pay popup", () -> plan.payAccountPop != null && plan.payAccountPop.isShowing());
        PayAccountSurePop pop = plan.payAccountPop;
        ViewGroup codeView = (ViewGroup) pop.findViewById(R.id.et_identity_code);
        // The code view is a group: its second child requests a code and its first child is the
        // input. The lines below depend on that child order.
        codeView.getChildAt(1).performClick();
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        ((TextView) codeView.getChildAt(0)).setText(code == null ? server.codeFor("13600001360") : code);
        pop.findViewById(R.id.tv_ensure).performClick();
        // The popup closes on success and on failure alike, so waiting for it to hide covers both
        // before the caller reads the toast.
        waitFor("the answer", () -> !pop.isShowing());
    }

    /** Real name and a card bound for payments, through the app's own calls. */
    private void bindCard() throws Exception {
        // Binding a card for payments needs the real name and ID number, so they are registered
        // first with the same ID number that is encrypted below.
        post("erong-cfss-phss/personalInfo/userRealName", "userName", "李四", "idNo", "110101198506131360");
        ApiService api = ApiManager.createService(ApiService.class);
        Map<String, Object> card = new HashMap<>();
        card.put("acc_no", "6222021234567890123");
        card.put("id_card", CryptoHelper.getInstance().encrypt("110101198506131360"));
        card.put("mobile", "13600001360");
        card.put("id_holder", "李四");
        card.put("pay_code", "ICBC");
        // Binding takes two signed calls: the first returns a trans_id, and the second confirms
        // that id with the SMS code sent to the card's mobile number.
        String transId = JsonUtils.getString(await(api.bindReadySign(RequestSigner.sign(envelope(card)))).getStringData(), "trans_id");
        Map<String, Object> confirm = new HashMap<>();
        confirm.put("sms_code", server.codeFor("13600001360"));
        confirm.put("trans_id", transId);
        await(api.confirmSign(RequestSigner.sign(envelope(confirm))));
        // The server must record at least one bind afterwards.
        assertFalse(state(PHONE).getAsJsonArray("binds").size() == 0);
    }

    private static Map<String, Object> envelope(Map<String, Object> params) {
        Map<String, Object> conditions = new HashMap<>();
        // reqId includes System.nanoTime, so each envelope gets its own id within the run.
        conditions.put("reqId", "Android" + System.nanoTime());
        conditions.put("reqSys", "yrph_android");
        conditions.put("reqParams", params);
        return conditions;
    }
}
