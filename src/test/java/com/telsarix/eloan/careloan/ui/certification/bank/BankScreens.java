package com.telsarix.eloan.careloan.ui.certification.bank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.HomeBrowser;
import com.telsarix.eloan.careloan.ui.certification.ApplyInfoActivity;
import com.telsarix.eloan.careloan.ui.main.DriveIntroActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AuthUtils;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import org.junit.Before;

/**
 * What the bank-card and loan-journey tests do besides AppTest: an applicant who has reached the bank
 * step, the depository account and the face check the server already holds.
 */
public abstract class BankScreens extends AppTest {
    protected static final String TRADE_PWD = "135790";
    /** Birth date of the next applicant. */
    protected String born = "19920415";

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A logged-in account whose application of a product (000408 drive school, 000410 maintenance)
     * has every step before the bank card done, as the app sends them.
     */
    protected void applicant(String phone, String product) throws Exception {
        signIn(phone, PWD);
        UserStore.saveLogin(phone, PWD);
        User.getUser().setAppNo(JsonUtils.getString(post("erong-cfss-phss/loanInfo/getLoanInfo", "cpType", product)
                .getStringData(), "appNo"));
        post("erong-cfss-phss/personalInfo/userRealName", "userName", "李四", "idNo", idNumber(phone, born));
        File photo = picture(0xff8899aa);
        await(ApiManager.getInstance().uploadCertPics2("SFZ", photo, photo));
        post("erong-cfss-phss/loanInfo/addLoanInfo", "appNo", User.getAppNo(), "channelID", product.endsWith("8") ? "101" : "201",
                "amount", "6000", "term", "6");
        post("erong-cfss-phss/personalInfo/addPersonalInfo", "unitName", "深圳安驾科技", "unitMobile", "075586001234",
                "gzLocation", "440305");
        await(ApiManager.getInstance().uploadCertPics2("YHMP", photo));
        await(ApiManager.getInstance().uploadCertPics2("GZZM", photo));
        if (product.equals("000410")) {
            Map<String, RequestBody> photos = new HashMap<>();
            photos.put("userId", ApiManager.textPart(User.getUserId()));
            photos.put("appNo", ApiManager.textPart(User.getAppNo()));
            photos.put("uploadType", ApiManager.textPart("600107-600-0"));
            await(ApiManager.getInstance().uploadImages(photos, new ArrayList<>(Collections.singletonList(photo))));
        }
        AuthUtils.fetchUserInfo();
        waitFor("the user's real name", () -> AppPrefs.getUserInfo() != null);
    }

    /** The home screen, once it has copied the BIN table as it does at start. */
    protected MainActivity home() throws Exception {
        MainActivity main = launch(MainActivity.class);
        File db = app.getDatabasePath("bankbin.db");
        long size = new File("src/main/assets/bankbin.db").length();
        waitFor("the BIN table", () -> db.length() == size);
        return main;
    }

    /** From home, the drive-school intro and its application list at the bank step. */
    protected ApplyInfoActivity bankStep() throws Exception {
        tap(home(), R.id.rl_drive_period);
        tap(follow(DriveIntroActivity.class), R.id.btn_apply);
        ApplyInfoActivity apply = next(ApplyInfoActivity.class);
        waitFor("step 4 open", () -> text(apply, R.id.tv_apply_info_title).contains("60%"));
        return apply;
    }

    /** The depository account opened with a bound card, then its trade password set, the way the app and the depository's forms send them. */
    protected void depository(String phone, String card) throws Exception {
        await(ApiManager.getInstance().addBankCard(phone, "ICBC", "中国工商银行", card, "储蓄卡"));
        Map<String, Object> m = new HashMap<>();
        m.put("userId", User.getUserId());
        String open = await(ApiManager.getInstance().registerP2p(phone, card, "Android", RequestSigner.sign(m))).getData();
        HomeBrowser.post(HomeBrowser.post(open), "IDNO", idNumber(phone, born), "SMS_CODE", server.codeFor(phone));
        String pwd = JsonUtils.getString(post("erong-cfss-phss/newRegister/setTradePwd", "appNo", User.getAppNo()).getStringData(), "form");
        HomeBrowser.post(HomeBrowser.post(pwd), "BIND_CARD_NO", card, "SMS_CODE", server.codeFor(phone),
                "encPin1", TRADE_PWD, "encPin2", TRADE_PWD);
    }

    /** The face photo and the risk check of the application, as the face screen sends them. */
    protected void faceChecked() throws Exception {
        Map<String, RequestBody> face = new HashMap<>();
        face.put("uploadType", ApiManager.textPart("RLTX"));
        face.put("userId", ApiManager.textPart(User.getUserId()));
        face.put("appNo", ApiManager.textPart(User.getAppNo()));
        await(ApiManager.getInstance().recognizeAi(face, picture(0xffffcc99)));
        post("erong-cfss-tass/tongdun/censorCustomer", "reqId", User.getAppNo(), "reqSys", "yrph_android", "reqParams", new HashMap<>());
    }

    /** A valid identity number of one's own, made from the phone number and a birth date. */
    protected static String idNumber(String phone, String born) {
        String id = "340102" + born + phone.substring(8);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return id + "10X98765432".charAt(sum % 11);
    }
}
