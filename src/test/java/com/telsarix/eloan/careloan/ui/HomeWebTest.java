package com.telsarix.eloan.careloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.P2PRegisterResponse;
import com.telsarix.eloan.careloan.ui.main.HomeScreens;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.time.Duration;
import java.util.HashMap;

import org.jsoup.nodes.Document;
import org.junit.Test;

public class HomeWebTest extends HomeScreens {

    @Test
    public void carLoanPageLoadsItsUrlAndShowsThePageTitle() throws Exception {
        signIn("13200000050", PWD);
        MainActivity main = openMain().get();
        tap(main, R.id.rl_car_loan);
        WebActivity web = follow(WebActivity.class);
        assertEquals("车e贷", text(web, R.id.title_content));
        HomeBrowser browser = new HomeBrowser(web);
        browser.openLoadedUrl();
        assertTrue(browser.url.endsWith("/asssets/inner/openstatic/h5/Planning.html?channelID=YOUR_CHANNEL_ID"));
        assertEquals(browser.page.title(), text(web, R.id.title_content));
    }

    @Test
    public void tradePasswordFormIsPrefilledAndItsFailureUrlClosesTheScreen() throws Exception {
        loggedInVerified("13200000051", "钱八", "440305199202022218");
        openDepositoryAccount("13200000051", "6222020200112233445");
        // as BankInfoActivity opens it: the server's form, the card in appKey and the card's phone
        MyBaseResponse form = post("erong-cfss-phss/newRegister/setTradePwd");
        BaseApplication.appKey = "6222020200112233445";
        PwdPaySetWebActivity screen = launch(PwdPaySetWebActivity.class, new Intent(app, PwdPaySetWebActivity.class)
                .putExtra("web_url", JsonUtils.getString(form.getStringData(), "form")).putExtra("PHONE_NUM", "13200000051"));
        HomeBrowser browser = new HomeBrowser(screen);
        Document filled = browser.open();
        assertEquals("6222020200112233445", filled.getElementById("BIND_CARD_NO").val());
        assertEquals("13200000051", filled.getElementById("PHONE").val());

        browser.submit(filled, "SMS_CODE", "000000", "encPin1", "246800", "encPin2", "246800");
        assertEquals("验证码错误", toast());
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.isFinishing());
    }

    /** A bound card and the depository account opened through its pages (the path RegisterWebActivity shows). */
    private void openDepositoryAccount(String phone, String card) throws Exception {
        await(ApiManager.getInstance().addBankCard(phone, "CCB", "中国建设银行", card, "储蓄卡"));
        P2PRegisterResponse start = await(ApiManager.getInstance().registerP2p(phone, card, "Android",
                RequestSigner.sign(new HashMap<String, Object>())));
        HomeBrowser.post(HomeBrowser.post(start.getData()), "IDNO", "440305199202022218", "SMS_CODE", server.codeFor(phone),
                "encPin1", "135790", "encPin2", "135790");
    }
}
