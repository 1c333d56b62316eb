/*
 * Drives a maintenance-loan applicant, with a card already added, four times from the step 5 entry
 * of the application screen through the card's info screen into the depository's web forms. Each
 * pass first reads from the server state whether the depository account is open yet. That decides
 * whether the info screen shows its next button and which web page follows, so the same loop
 * covers opening the account and then setting the trade password. After the last pass the
 * application screen moves on to step 6.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.HomeBrowser;
import com.telsarix.eloan.careloan.ui.PwdPaySetWebActivity;
import com.telsarix.eloan.careloan.ui.RegisterWebActivity;
import com.telsarix.eloan.careloan.ui.certification.maintenance.MaintenanceApplyInfoActivity;
import com.telsarix.eloan.careloan.ui.main.MaintenanceIntroActivity;

import java.time.Duration;

import org.jsoup.nodes.Document;
import org.junit.Test;

public class BankInfoTest extends BankScreens {

    @Test
    public void theBoundCardScreenShowsTheCardOpensTheDepositoryAccountThenSetsTheTradePasswordThroughTheirForms() throws Exception {
        String phone = "13400000003";
        applicant(phone, "000410");
        await(ApiManager.getInstance().addBankCard(phone, "CCB", "中国建设银行", "6217001234567890123", "储蓄卡"));
        tap(home(), R.id.rl_home_maintenance_content);
        tap(follow(MaintenanceIntroActivity.class), R.id.btn_apply);
        MaintenanceApplyInfoActivity apply = next(MaintenanceApplyInfoActivity.class);
        // The title's percentage marks the step, and 64% is where step 5 opens.
        waitFor("step 5 open", () -> text(apply, R.id.tv_apply_info_title).contains("64%"));

        // the registration, then the trade password, each refused once on a wrong code
        for (String code : new String[]{"000000", null, "000000", null}) {
            // This is read before tapping, so a pass that opens the account still expects the
            // register page; passes 1 and 2 see false, passes 3 and 4 see true.
            boolean opened = state(phone).get("p2pRegistered").getAsBoolean();
            tap(apply, R.id.apply_maintenance_step5);
            BankInfoActivity info = next(BankInfoActivity.class);
            assertEquals("中国建设银行", text(info, R.id.tv_bank_name));
            // The card number is shown in groups of four, and the last group holds the remaining
            // three digits.
            assertEquals("6217 0012 3456 7890 123", text(info, R.id.tv_card_no));
            assertEquals(R.drawable.ic_js_bank, shadowOf(((ImageView) info.findViewById(R.id.iv_bank_icon)).getDrawable()).getCreatedFromResId());
            // An open account hides the next button and goes straight to the password page.
            waitFor("the account status", () -> info.findViewById(R.id.btn_next).getVisibility() == (opened ? View.GONE : View.VISIBLE));
            if (!opened) {
                tap(info, R.id.btn_next);
            }
            BaseWebLoadActivity page = opened ? next(PwdPaySetWebActivity.class) : next(RegisterWebActivity.class);
            HomeBrowser web = new HomeBrowser(page);
            Document form = web.open();
            assertEquals("6217001234567890123", form.getElementById("BIND_CARD_NO").val());
            // A null entry takes the code the server issued, and a given entry is a wrong code.
            String sms = code == null ? server.codeFor(phone) : code;
            web.submit(form, opened ? new String[]{"SMS_CODE", sms, "encPin1", TRADE_PWD, "encPin2", TRADE_PWD} : new String[]{"SMS_CODE", sms});
            if (code != null) {
                assertEquals("验证码错误", toast());
                assertFalse(page.isFinishing());
                // After a refusal the page still closes, but only once the main looper has run
                // four seconds on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            }
            assertTrue(page.isFinishing());
            // The flag for this pass is true only when the right code was sent.
            assertEquals(code == null, state(phone).get(opened ? "tradePwdSet" : "p2pRegistered").getAsBoolean());
        }
        waitFor("step 6 open", () -> text(apply, R.id.tv_apply_info_title).contains("80%"));
    }
}
