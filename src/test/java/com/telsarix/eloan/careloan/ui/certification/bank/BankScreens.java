package com.telsarix.eloan.careloan.ui.certification.bank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseWebLoadActivity;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.ui.certification.ApplyInfoActivity;
import com.telsarix.eloan.careloan.ui.main.DriveIntroActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AuthUtils;
import com.telsarix.eloan.careloan.util.BankBinDao;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/**
 * What the bank-card tests do besides AppTest: an applicant who has reached the bank step, the SMS
 * code fields, and the depository's web forms as a browser and the WebView's host handle them.
 */
public abstract class BankScreens extends AppTest {
    static final String PWD = "abc12345";
    static final String TRADE_PWD = "135790";
    /** Birth date of the next applicant. */
    protected String born = "19920415";

    @Before
    public void device() {
        BankBinDao.bankInfoDao = null; // a new process has not opened the BIN table yet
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
        await(ApiManager.getInstance().uploadCertPics2("SFZ", picture(), picture()));
        post("erong-cfss-phss/loanInfo/addLoanInfo", "appNo", User.getAppNo(), "channelID", product.endsWith("8") ? "101" : "201",
                "amount", "6000", "term", "6");
        post("erong-cfss-phss/personalInfo/addPersonalInfo", "unitName", "深圳安驾科技", "unitMobile", "075586001234",
                "gzLocation", "440305");
        await(ApiManager.getInstance().uploadCertPics2("YHMP", picture()));
        await(ApiManager.getInstance().uploadCertPics2("GZZM", picture()));
        if (product.equals("000410")) {
            Map<String, RequestBody> photos = new HashMap<>();
            photos.put("userId", ApiManager.textPart(User.getUserId()));
            photos.put("appNo", ApiManager.textPart(User.getAppNo()));
            photos.put("uploadType", ApiManager.textPart("600107-600-0"));
            await(ApiManager.getInstance().uploadImages(photos, new ArrayList<>(Collections.singletonList(picture()))));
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

    /** The depository account opened with a bound card, the way the app and the depository's forms send them. */
    protected void depository(String phone, String card) throws Exception {
        await(ApiManager.getInstance().addBankCard(phone, "ICBC", "中国工商银行", card, "储蓄卡"));
        Map<String, Object> m = new HashMap<>();
        m.put("userId", User.getUserId());
        String open = await(ApiManager.getInstance().registerP2p(phone, card, "Android", RequestSigner.sign(m))).getData();
        submit(submit(open), "IDNO", idNumber(phone, born), "SMS_CODE", server.codeFor(phone), "encPin1", TRADE_PWD, "encPin2", TRADE_PWD);
    }

    /** The face photo and the risk check of the application, as the face screen sends them. */
    protected void faceChecked() throws Exception {
        Map<String, RequestBody> face = new HashMap<>();
        face.put("uploadType", ApiManager.textPart("RLTX"));
        face.put("userId", ApiManager.textPart(User.getUserId()));
        face.put("appNo", ApiManager.textPart(User.getAppNo()));
        await(ApiManager.getInstance().recognizeAi(face, picture()));
        post("erong-cfss-tass/tongdun/censorCustomer", "reqId", User.getAppNo(), "reqSys", "yrph_android", "reqParams", new HashMap<>());
    }

    protected MyBaseResponse post(String action, Object... kv) throws Exception {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return await(ApiManager.getInstance().applyRequest(
                ApiManager.createService(ApiService.class).basePostRequest(action, RequestSigner.sign(m))));
    }

    /** A valid identity number of one's own, made from the phone number and a birth date. */
    static String idNumber(String phone, String born) {
        String id = "340102" + born + phone.substring(8);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return id + "10X98765432".charAt(sum % 11);
    }

    protected File picture() throws Exception {
        File f = new File(app.getCacheDir(), "card.png");
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** The next screen the app opens once the replies it waits for have come, which must be cls. */
    protected <T extends Activity> T next(Class<T> cls) throws Exception {
        return launch(cls, started(cls));
    }

    /** Waits until the app has started cls (other screens it started are passed over); its intent. */
    protected Intent started(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps "get code" of the screen's code field. */
    protected void getCode(Activity a) {
        tap(((ViewGroup) a.findViewById(R.id.et_identity_code)).getChildAt(1));
    }

    /** Taps "get code" and waits until the screen has the server's answer and the phone its text. */
    protected String smsCode(Activity a, String phone) throws Exception {
        String before = server.codeFor(phone);
        ShadowToast.reset();
        getCode(a);
        waitFor("an SMS code", () -> "获取验证码成功".equals(toast()) && !server.codeFor(phone).equals(before));
        return server.codeFor(phone);
    }

    protected void typeCode(Activity a, String code) {
        ((TextView) ((ViewGroup) a.findViewById(R.id.et_identity_code)).getChildAt(0)).setText(code);
    }

    protected void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JsonObject state(String phone) {
        return JsonParser.parseString(server.state(phone)).getAsJsonObject();
    }

    // ------------------------------------------------------------------ the web forms

    private static WebView view(BaseWebLoadActivity a) {
        return (WebView) a.mWebView.getView();
    }

    /**
     * The depository page the screen shows: the form it loaded is posted as a browser posts it, the
     * page that comes back is announced to the screen and its source handed to the screen's script
     * bridge, as the host does; returns what the screen then shows.
     */
    protected String page(BaseWebLoadActivity a) throws Exception {
        WebView v = view(a);
        String loaded = shadowOf(v).getLastLoadData().data;
        String url = Jsoup.parse(loaded, server.baseUrl()).selectFirst("form").absUrl("action");
        String html = submit(loaded);
        WebViewClient client = shadowOf(v).getWebViewClient();
        client.onPageStarted(v, url, null);
        client.onPageFinished(v, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!String.valueOf(shadowOf(v).getLastLoadedUrl()).startsWith("javascript:window.local_obj.showSource(")) {
            return html; // the screen asked for no source: it shows the page as it came
        }
        Object bridge = shadowOf(v).getJavascriptInterface("local_obj");
        Method show = bridge.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        show.invoke(bridge, html);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(v).getLastLoadDataWithBaseURL().data;
    }

    /** A person fills in the shown form and sends it; the WebView's host reports where it ends. */
    protected void send(BaseWebLoadActivity a, String html, String... typed) throws Exception {
        shadowOf(view(a)).getWebViewClient().shouldOverrideUrlLoading(view(a), submit(html, typed));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts the page's form as a browser does, with what a person types by field name; the redirect target or the next page. */
    protected String submit(String html, String... typed) throws Exception {
        Element form = Jsoup.parse(html, server.baseUrl()).selectFirst("form");
        for (int i = 0; i < typed.length; i += 2) {
            form.select("[name=" + typed[i] + "]").val(typed[i + 1]);
        }
        StringBuilder body = new StringBuilder();
        for (Element in : form.select("input[name]")) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(in.attr("name"), "UTF-8")).append('=')
                    .append(URLEncoder.encode(in.val(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(form.absUrl("action")).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : read(c);
    }

    protected static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
