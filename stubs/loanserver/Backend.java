/*
 * Stand-in for the app's business backend: the state (accounts, tokens, applications, cards,
 * files, SMS codes) and every endpoint the app calls, answered from what was sent and stored.
 * Callers hold the lock of this object (LoanServer synchronizes on it).
 */
package loanserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The app's CryptoHelper key and IV for identity numbers (AES/CBC/PKCS5Padding, Base64). */
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final String AES_IV = "1234567812345678";
    private static final String ZUUL_TOKEN_INVALID = "ZUUL-010104";
    private static final List<String> CLOSED = Arrays.asList("040", "050", "013");
    private static final String[] PERSON_KEYS = {"name", "age", "gender", "maritalStatus", "hkLocation", "hkLocationCn",
            "gzLocation", "gzLocationCn", "gzLocationDetail", "jzLocation", "jzLocationCn", "address", "email", "unitName",
            "unitMobile", "monthlyIncome", "workNature", "channel", "dateBirth"};
    private static final String[] QUALITY_KEYS = {"hasBusinessLicense", "hasHouse", "houseAddress", "ownHouseType", "houseLimit",
            "hasSocialeScurity", "hasWagesPaying", "monthlyWages", "hasInsurance", "insurPayType", "insurTermLimit", "hasProvidentFund"};

    // ---------------------------------------------------------------------------- records

    static final class Session {
        String token;
        String type;
        String userId;
        long issued;
        long expires;
        boolean rotated;
    }

    static final class Account {
        String userId;
        String phone;
        String password;
        String channel;
        String created;
        String lastLogin;
        String realName;
        String idNo;
        String idAddress;
        final JsonObject personal = new JsonObject();
        final List<JsonObject> contacts = new ArrayList<>();
        JsonObject quality;
        final List<JsonObject> cars = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> binds = new ArrayList<>();
        final List<JsonObject> agreements = new ArrayList<>();
        boolean p2pRegistered;
        String depositoryMobile;
        String tradePwd;
        String avatar;
    }

    static final class Term {
        int no;
        LocalDate payDate;
        BigDecimal corp;
        BigDecimal inte;
        String status = "0";
        String paidTime;
    }

    static final class App {
        String id;
        String appNo;
        String userId;
        String cpType;
        Date created;
        String channelId;
        String schoolName;
        BigDecimal amount;
        int term;
        BigDecimal loanRate;
        BigDecimal termLmt;
        String carInfoId;
        String carStatus;
        boolean confirmed;
        boolean isReg;
        boolean authFlag;
        boolean contractSigned;
        boolean facePassed;
        boolean submitted;
        String listStatus;
        String examineTime;
        String returnReason;
        String approvalTime;
        String putoutNo;
        LocalDate putoutDate;
        final List<Term> terms = new ArrayList<>();
    }

    static final class FileRec {
        String id;
        String userId;
        String appNo;
        String type;
        String name;
        String contentType;
        byte[] data;
        String time;
    }

    static final class Sms {
        String code;
        long expires;
        boolean used;
        int attempts;
    }

    /** A depository form, contract page or pending bank operation waiting for its second half. */
    static final class Ticket {
        String id;
        String kind;
        String userId;
        String appNo;
        String mobile;
        String card;
        String bankCode;
        String bindId;
        BigDecimal amount;
        String businessNo;
    }

    /** A business answer that is not a success: errorCode null = resultCode "0" without errorCode. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JsonObject handle(LoanServer.Req r);
    }

    private static final class Route {
        final boolean user;
        final Handler handler;

        Route(boolean user, Handler handler) {
            this.user = user;
            this.handler = handler;
        }
    }

    // ---------------------------------------------------------------------------- state

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, App> apps = new LinkedHashMap<>();
    private final Map<String, FileRec> files = new LinkedHashMap<>();
    private final Map<String, List<Sms>> sms = new HashMap<>();
    private final Map<String, List<String>> outbox = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private int nextUserId = 10001;
    private int nextId = 1;
    private int nextAppSeq = 1;

    Backend(JsonObject data) {
        this.data = data;
        registerRoutes();
    }

    /** Reads data.json: -Dloanserver.data, else stubs/loanserver/data.json, else the class path. */
    static JsonObject loadData() {
        try {
            String path = System.getProperty("loanserver.data", "stubs/loanserver/data.json");
            File file = new File(path);
            Reader reader;
            if (file.isFile()) {
                reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = Backend.class.getResourceAsStream("/loanserver/data.json");
                if (in == null) {
                    throw new IllegalStateException("data file not found: " + file.getAbsolutePath()
                            + " (run from the project root or set -Dloanserver.data)");
                }
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            }
            try {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("data file unreadable", e);
        }
    }

    private void registerRoutes() {
        // accounts and tokens
        on("erong-cfss-aps/aps/app/getUserFindPhone", false, this::findPhone);
        on("erong-cfss-aps/aps/app/getValidCode", false, this::sendCode);
        on("erong-cfss-aps/aps/app/registerPhone", false, this::register);
        on("erong-cfss-aps/aps/app/changePassword", false, this::changePassword);
        on("validationOldPwd/", true, this::validateOldPwd);
        on("updatePhone/", true, this::updatePhone);
        on("outLogin", false, this::logout);
        on("erong-cfss-phss/loginUser/insertOrUpdateLoginUser", true, this::insertLoginUser);
        on("erong-cfss-phss/loanInfo/getRealNameStatus", true, r -> ok(userInfo(me(r))));
        on("erong-cfss-phss/personalInfo/userRealName", true, this::realName);
        // personal info
        on("erong-cfss-phss/personalInfo/getPersonalInfo", true, r -> ok(personInfo(me(r))));
        on("erong-cfss-phss/personalInfo/getPersonalInfoByUserId", true, r -> ok(personInfo(me(r))));
        on("erong-cfss-phss/personalInfo/addPersonalInfo", true, this::addPersonalInfo);
        // reference data
        on("erong-cfss-phss/region/getProvince", false, r -> ok(provinces()));
        on("erong-cfss-phss/region/getCity", false, r -> ok(cities(r.str("provinceId"))));
        on("erong-cfss-phss/region/getCounty", false, r -> ok(counties(r.str("provinceId"), r.str("cityId"))));
        on("getAreaAutoProvince", false, r -> ok(provinces()));
        on("getAreaAutoCity/", false, r -> ok(cities(lastSegment(r))));
        on("getAreaAutoCounty", false, r -> ok(counties(r.str("provinceId"), r.str("cityId"))));
        on("getAutoBelonging/", false, this::carBelong);
        on("erong-cfss-phss/systemManageController/getSysVersion/", false, this::sysVersion);
        on("getServiceAgreementList", false, this::agreements);
        on("getJxInstallmentRate", false, r -> ok(new JsonPrimitive(data.get("feeRate").getAsString())));
        on("erong-cfss-phss/bankCard/getSysBankList", false, r -> ok(data.get("banks").deepCopy()));
        on("erong-cfss-phss/getSysDrivingSchoolList", false, this::channels);
        on("erong-cfss-pms/acct/pms/product/queryProductDeployEncapsulationList", false, this::productParams);
        on("erong-core-acct/acct/entry/repayPlanTrial", false, this::repayPlanTrial);
        // qualifications and car loans
        on("queryQualificationInfo", true, r -> ok(quality(me(r))));
        on("updateQualificationInfo", true, this::updateQuality);
        on("addCarInfo", true, this::addCarInfo);
        on("updateLoanInfo", true, this::cancelLoan);
        // applications
        on("erong-cfss-phss/loanInfo/getLoanInfo", true, this::getLoanInfo);
        on("erong-cfss-phss/loanInfo/getLoanStep", true, r -> ok(obj("appNo", myApp(r, r.str("appNo")).appNo, "status", stepOf(myApp(r, r.str("appNo"))))));
        on("erong-cfss-phss/loanInfo/queryLoanInfo", true, this::queryLoanInfo);
        on("erong-cfss-phss/loanInfo/addLoanInfo", true, this::addLoanInfo);
        on("queryLoanInfoList/", true, this::loanInfoList);
        on("erong-cfss-aps/aps/wx/queryAppLoanListByIdentity", true, this::loanListAll);
        on("erong-cfss-phss/loanInfo/supplementMsg", true, this::supplement);
        on("erong-cfss-phss/loanInfo/signContract", true, this::signContract);
        on("erong-cfss-phss/loanInfo/updateLoanStatus", true, this::submitSigned);
        on("erong-cfss-tass/tongdun/censorCustomer", true, this::riskCheck);
        // depository, channel registration, trustee payment
        on("erong-cfss-phss/p2pRegisterResQuery", true, this::p2pStatus);
        on("erong-cfss-phss/newRegister/applyP2PRegister/", true, this::p2pRegister);
        on("erong-cfss-phss/newRegister/queryPlatformPwd", true, r -> ok(obj("bindFlg", me(r).tradePwd != null ? "1" : "0")));
        on("erong-cfss-phss/newRegister/setTradePwd", true, this::setTradePwd);
        on("erong-cfss-phss/newRegister/queryLoanRegStatus", true, r -> ok(obj("isReg", myApp(r, r.str("appNo")).isReg ? 1 : 0)));
        on("erong-cfss-phss/newRegister/driveTrainStagingReg", true, this::channelRegister);
        on("erong-cfss-phss/newRegister/trusteePayQuery", true, r -> ok(obj("authFlag", myApp(r, r.str("appNo")).authFlag ? "1" : "0")));
        on("erong-cfss-phss/newRegister/trusteePay", true, this::trusteePay);
        // bank cards, payment binds, repayment
        on("erong-cfss-phss/bankCard/addUserBankcard", true, this::addCard);
        on("erong-cfss-phss/bankCard/getUserBankcardOne", true, r -> ok(latestCard(me(r))));
        on("deleteUserBankcard", true, this::deleteCard);
        on("erong-cfss-tass/baofoo/readyBindOfRZ", true, this::readyBind);
        on("erong-cfss-tass/baofoo/confirmBindOfRZ", true, this::confirmBind);
        on("erong-cfss-tass/baofoo/readySignOfXY", true, this::readyAgreement);
        on("erong-cfss-tass/baofoo/confirmSignOfXY", true, this::confirmAgreement);
        on("erong-cfss-tass/baofoo/getLocalValidAuthBind", true, this::bindList);
        on("erong-cfss-aps/aps/wx/queryRepaymentSchedule", true, this::repaymentSchedule);
        on("erong-cfss-aps/aps/app/getTransCountFromAcct", true, this::transCount);
        on("erong-cfss-aps/aps/app/readyPayOfRZ", true, this::readyPay);
        on("erong-cfss-aps/aps/app/confirmPayOfRZ", true, this::confirmPay);
        // uploads
        on("erong-cfss-phss/userPhotoUpload/photosUpload", true, this::uploadAvatar);
        on("erong-cfss-phss/userPhotoUpload/getUserLogo", true, r -> ok(me(r).avatar == null ? null : new JsonPrimitive(fileUrl(r.base, me(r).avatar))));
        on("erong-cfss-phss/userPhotoUpload/userCertPhotoUpload", true, this::uploadCert);
        on("erong-cfss-phss/userPhotoUpload/imgsUpload", true, this::uploadImages);
        on("erong-cfss-phss/userPhotoUpload/getImgs", true, this::images);
        on("erong-cfss-phss/userPhotoUpload/AIRecognition", true, this::uploadFace);
    }

    private void on(String path, boolean user, Handler handler) {
        routes.put(path, new Route(user, handler));
    }

    // ---------------------------------------------------------------------------- dispatch

    LoanServer.Reply serve(LoanServer.Req r) {
        String p = r.path;
        if (p.equals("_outbox")) {
            return LoanServer.Reply.json(200, outboxJson(r.str("phone")));
        }
        if (p.startsWith("files/")) {
            return file(r);
        }
        if (p.startsWith("depository/")) {
            return depository(r);
        }
        if (p.startsWith("contract/")) {
            return contract(r);
        }
        if (p.startsWith("m/login/loginPage")) {
            return LoanServer.Reply.html(200, Html.page("签约完成", "<p>合同已签署，请返回App查看借款进度。</p>"));
        }
        String page = staticPageName(p);
        if (page != null) {
            return staticPage(page, r.base);
        }
        if (p.equals("auth/oauth/token")) {
            return token(r);
        }
        Route route = routes.get(p);
        if (route == null) {
            String best = null;
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && p.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            route = best == null ? null : routes.get(best);
        }
        if (route == null) {
            return LoanServer.Reply.json(404, obj("errorDesc", "接口不存在: " + p));
        }
        r.session = session(r.header("Authorization"));
        if (r.session == null) {
            return LoanServer.Reply.json(200, envelope("0", ZUUL_TOKEN_INVALID, "token无效或已过期", null));
        }
        if (route.user && r.session.userId == null) {
            return LoanServer.Reply.json(200, envelope("0", "401", "请先登录", null));
        }
        JsonObject body;
        try {
            body = route.handler.handle(r);
        } catch (Refusal refusal) {
            body = envelope("0", refusal.code == null ? "" : refusal.code, refusal.getMessage(), null);
        }
        Session s = r.session;
        if ("password".equals(s.type) && !s.rotated && sessions.containsKey(s.token)
                && now() - s.issued > seconds("passwordTokenRotateSeconds") * 1000L) {
            Session fresh = newSession("password", s.userId);
            s.rotated = true;
            body.addProperty("new_access_token", fresh.token);
            body.addProperty("new_token_type", "bearer");
        }
        return LoanServer.Reply.json(200, body);
    }

    private static JsonObject envelope(String resultCode, String errorCode, String errorDesc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", resultCode);
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorDesc", errorDesc);
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope("1", "", "", data);
    }

    /** A business "no": resultCode "0" with the message, no errorCode (callers read resultCode). */
    private static Refusal no(String message) {
        return new Refusal(null, message);
    }

    /** A refusal the app turns into ApiException(code) (callers that go on with any answer). */
    private static Refusal err(String code, String message) {
        return new Refusal(code, message);
    }

    // ---------------------------------------------------------------------------- tokens

    private LoanServer.Reply token(LoanServer.Req r) {
        String basic = r.header("Authorization");
        // Only the presence of a Basic header is checked here. The client id and secret inside it
        // are never read, whereas an OAuth2 token endpoint authenticates the client with them
        // before it issues any token.
        if (basic == null || !basic.trim().toLowerCase().startsWith("basic ")) {
            return LoanServer.Reply.json(401, obj("error", "unauthorized", "errorDesc", "客户端认证失败"));
        }
        String grant = r.str("grant_type");
        if ("client_credentials".equals(grant)) {
            Session s = newSession("client", null);
            JsonObject t = obj("access_token", s.token, "token_type", "bearer", "expires_in", seconds("clientTokenSeconds"));
            JsonObject body = t.deepCopy();
            body.add("data", t);
            body.addProperty("resultCode", "1");
            return LoanServer.Reply.json(200, body);
        }
        if ("password".equals(grant)) {
            Account a = byPhone(r.str("username"));
            String password = r.str("password");
            if (a == null || password == null || !password.equalsIgnoreCase(a.password)) {
                return LoanServer.Reply.json(400, obj("error", "invalid_grant", "errorDesc", "用户名或密码错误"));
            }
            Session s = newSession("password", a.userId);
            return LoanServer.Reply.json(200, obj("access_token", s.token, "token_type", "bearer",
                    "expires_in", seconds("passwordTokenSeconds"), "userId", a.userId, "name", a.phone));
        }
        return LoanServer.Reply.json(400, obj("error", "unsupported_grant_type", "errorDesc", "不支持的授权类型: " + grant));
    }

    private Session newSession(String type, String userId) {
        Session s = new Session();
        s.token = hex(16);
        s.type = type;
        s.userId = userId;
        s.issued = now();
        s.expires = s.issued + seconds("password".equals(type) ? "passwordTokenSeconds" : "clientTokenSeconds") * 1000L;
        sessions.put(s.token, s);
        return s;
    }

    private Session session(String authorization) {
        String token = bareToken(authorization);
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.expires <= now() || (s.userId != null && !accounts.containsKey(s.userId))) {
            return null;
        }
        return s;
    }

    private static String bareToken(String authorization) {
        if (authorization == null || authorization.trim().isEmpty()) {
            return null;
        }
        String[] parts = authorization.trim().split("\\s+");
        return parts[parts.length - 1];
    }

    boolean expireToken(String token) {
        Session s = sessions.get(bareToken(token));
        if (s == null) {
            return false;
        }
        s.expires = now() - 1;
        return true;
    }

    private void revokeOtherSessions(String userId, Session keep) {
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) {
            Session s = it.next();
            if (userId.equals(s.userId) && s != keep) {
                it.remove();
            }
        }
    }

    // ---------------------------------------------------------------------------- SMS

    private void sendSms(String phone, String purpose) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expires = now() + seconds("smsCodeSeconds") * 1000L;
        List<Sms> list = sms.get(phone);
        if (list == null) {
            list = new ArrayList<>();
            sms.put(phone, list);
        }
        list.add(s);
        String text = "【示例金融】您的" + purpose + "验证码是" + s.code + "，" + seconds("smsCodeSeconds") / 60 + "分钟内有效，请勿告诉他人。";
        List<String> box = outbox.get(phone);
        if (box == null) {
            box = new ArrayList<>();
            outbox.put(phone, box);
        }
        // No message reaches a phone here. The text is only queued in this outbox, which the
        // _outbox path hands back with the latest code, and printed to standard output, whereas a
        // real SMS service delivers it to the handset.
        box.add(text);
        System.out.println("[loanserver] SMS to " + phone + ": " + text);
    }

    /** null when the code is the phone's latest valid one (it is then used up), else the reason. */
    private String checkSms(String phone, String code) {
        List<Sms> list = phone == null ? null : sms.get(phone);
        if (list == null || list.isEmpty()) {
            return "请先获取验证码";
        }
        Sms s = list.get(list.size() - 1);
        if (s.used) {
            return "验证码已使用，请重新获取";
        }
        if (s.expires <= now()) {
            return "验证码已过期，请重新获取";
        }
        if (s.attempts >= 5) {
            return "验证码错误次数过多，请重新获取";
        }
        if (code == null || !s.code.equals(code.trim())) {
            s.attempts++;
            return "验证码错误";
        }
        s.used = true;
        return null;
    }

    String latestCode(String phone) {
        List<Sms> list = phone == null ? null : sms.get(phone);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).code;
    }

    private JsonObject outboxJson(String phone) {
        if (phone == null || phone.isEmpty()) {
            JsonObject all = new JsonObject();
            for (String p : outbox.keySet()) {
                all.addProperty(p, latestCode(p));
            }
            return all;
        }
        JsonArray messages = new JsonArray();
        List<String> box = outbox.get(phone);
        if (box != null) {
            for (String m : box) {
                messages.add(m);
            }
        }
        return obj("phone", phone, "code", latestCode(phone), "messages", messages);
    }

    // ---------------------------------------------------------------------------- accounts

    private Account me(LoanServer.Req r) {
        return accounts.get(r.session.userId);
    }

    private Account byPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phone.trim().equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject findPhone(LoanServer.Req r) {
        String phone = r.str("userPhone");
        if (!isPhone(phone)) {
            throw no("手机号格式错误");
        }
        if (byPhone(phone) != null) {
            throw no("该手机号已注册");
        }
        return ok(null);
    }

    private JsonObject sendCode(LoanServer.Req r) {
        String phone = r.str("cellPhone");
        if (!isPhone(phone)) {
            throw no("手机号格式错误");
        }
        sendSms(phone.trim(), "短信");
        return ok(null);
    }

    private JsonObject register(LoanServer.Req r) {
        String phone = r.str("userPhone");
        String password = r.str("password");
        if (!isPhone(phone)) {
            throw err("100010", "手机号格式错误");
        }
        if (byPhone(phone) != null) {
            throw err("100011", "该手机号已注册");
        }
        if (!isMd5(password)) {
            throw err("100012", "密码格式错误");
        }
        String reason = checkSms(phone.trim(), r.str("valiCode"));
        if (reason != null) {
            throw err("100013", reason);
        }
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.phone = phone.trim();
        a.password = password.toLowerCase();
        a.channel = r.str("channel");
        a.created = nowText();
        accounts.put(a.userId, a);
        return ok(obj("userId", a.userId));
    }

    private JsonObject changePassword(LoanServer.Req r) {
        Account a = byPhone(r.str("userPhone"));
        if (a == null) {
            throw no("该手机号未注册");
        }
        if (r.session.userId != null && !r.session.userId.equals(a.userId)) {
            throw no("只能修改本人账户的密码");
        }
        String password = r.str("password");
        if (!isMd5(password)) {
            throw no("密码格式错误");
        }
        String reason = checkSms(a.phone, r.str("valiCode"));
        if (reason != null) {
            throw no(reason);
        }
        a.password = password.toLowerCase();
        revokeOtherSessions(a.userId, r.session);
        return ok(null);
    }

    private JsonObject validateOldPwd(LoanServer.Req r) {
        if (!lastSegment(r).equalsIgnoreCase(me(r).password)) {
            throw err("100014", "原密码错误");
        }
        return ok(new JsonPrimitive("1"));
    }

    private JsonObject updatePhone(LoanServer.Req r) {
        String[] seg = r.path.substring("updatePhone/".length()).split("/");
        String phone = seg.length > 0 ? seg[0] : null;
        String code = seg.length > 1 ? seg[1] : null;
        Account a = me(r);
        if (!isPhone(phone)) {
            throw err("100010", "手机号格式错误");
        }
        if (phone.equals(a.phone)) {
            throw err("100015", "新手机号与原手机号相同");
        }
        if (byPhone(phone) != null) {
            throw err("100011", "该手机号已注册");
        }
        String reason = checkSms(phone, code);
        if (reason != null) {
            throw err("100013", reason);
        }
        a.phone = phone;
        return ok(null);
    }

    private JsonObject logout(LoanServer.Req r) {
        sessions.remove(r.session.token);
        return ok(null);
    }

    private JsonObject insertLoginUser(LoanServer.Req r) {
        me(r).lastLogin = nowText();
        return ok(userInfo(me(r)));
    }

    private JsonObject realName(LoanServer.Req r) {
        Account a = me(r);
        String name = trim(r.str("userName"));
        String id = trim(r.str("idNo"));
        id = id == null ? null : id.toUpperCase();
        if (name == null || name.isEmpty()) {
            throw err("100020", "请输入姓名");
        }
        if (!isIdNumber(id)) {
            throw err("100021", "身份证号码无效");
        }
        if (a.idNo != null && !a.idNo.equals(id)) {
            throw err("100022", "账户已实名认证，不能更换身份证");
        }
        for (Account other : accounts.values()) {
            if (other != a && id.equals(other.idNo)) {
                throw err("100023", "该身份证已被其他账户认证");
            }
        }
        a.realName = name;
        a.idNo = id;
        String address = trim(r.str("addree"));
        if (address != null && !address.isEmpty()) {
            a.idAddress = address;
        }
        return ok(null);
    }

    /** What the user owes on instalments past their pay date. */
    private BigDecimal overdue(Account a) {
        BigDecimal overdue = BigDecimal.ZERO;
        for (App app : apps.values()) {
            if (a.userId.equals(app.userId)) {
                for (Term t : app.terms) {
                    if (!"1".equals(t.status) && t.payDate.isBefore(LocalDate.now())) {
                        overdue = overdue.add(t.corp.add(t.inte));
                    }
                }
            }
        }
        return overdue;
    }

    private JsonObject userInfo(Account a) {
        JsonObject p = a.personal;
        JsonObject o = obj("userId", a.userId, "name", a.realName,
                "identityNum", a.idNo == null ? null : aesEncrypt(a.idNo), "identityNote", mask(a.idNo),
                "address", first(str(p, "address"), a.idAddress), "gender", gender(a),
                "isRealName", hasFile(a, "RLTX") ? "1" : "0", "isOpenAccount", a.p2pRegistered ? "1" : "0",
                "maritalStatus", str(p, "maritalStatus"), "monthlyIncome", str(p, "monthlyIncome"),
                "workNature", str(p, "workNature"), "gzLocationDetail", str(p, "gzLocationDetail"));
        for (String loc : new String[]{"hkLocation", "gzLocation", "jzLocation"}) {
            String code = str(p, loc);
            if (code != null && code.matches("\\d{1,9}")) {
                o.addProperty(loc, Integer.parseInt(code));
            }
            addIf(o, loc + "Cn", str(p, loc + "Cn"));
        }
        return o;
    }

    private JsonObject personInfo(Account a) {
        JsonObject p = a.personal;
        JsonObject o = new JsonObject();
        for (String key : PERSON_KEYS) {
            addIf(o, key, str(p, key));
        }
        o.addProperty("id", a.userId);
        o.addProperty("userId", a.userId);
        addIf(o, "name", first(a.realName, str(p, "name")));
        addIf(o, "gender", first(str(p, "gender"), gender(a)));
        addIf(o, "dateBirth", birth(a.idNo) == null ? null : birth(a.idNo).toString());
        addIf(o, "age", first(str(p, "age"), a.idNo == null ? null : String.valueOf(ageOf(a.idNo))));
        addIf(o, "address", first(str(p, "address"), a.idAddress));
        addIf(o, "identityNum", a.idNo == null ? null : aesEncrypt(a.idNo));
        addIf(o, "identityNote", mask(a.idNo));
        o.addProperty("isOpenAccount", a.p2pRegistered ? "1" : "0");
        o.add("emergencyContactList", contacts(a));
        o.add("userCertification", certInfo(a));
        return o;
    }

    private JsonArray contacts(Account a) {
        JsonArray list = new JsonArray();
        for (JsonObject c : a.contacts) {
            list.add(c.deepCopy());
        }
        return list;
    }

    private JsonObject certInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(a.userId));
        o.addProperty("userId", Integer.parseInt(a.userId));
        o.addProperty("faceScore", hasFile(a, "RLTX") ? 100 : 0);
        o.addProperty("updateTime", nowText());
        addIf(o, "idCardCert", hasFile(a, "SFZ") ? "TG" : null);
        addIf(o, "bankcardCert", hasFile(a, "YHK") || !a.cards.isEmpty() ? "TG" : null);
        addIf(o, "businessCard", hasFile(a, "YHMP") ? "TG" : null);
        addIf(o, "workCert", hasFile(a, "GZZM") ? "TG" : null);
        addIf(o, "qualifyCert", a.quality != null && a.quality.entrySet().size() > 2 ? "TG" : null);
        addIf(o, "faceCert", hasFile(a, "RLTX") ? "TG" : null);
        addIf(o, "confirmAgreement", a.agreements.isEmpty() ? null : "TG");
        return o;
    }

    private JsonObject addPersonalInfo(LoanServer.Req r) {
        Account a = me(r);
        for (String key : PERSON_KEYS) {
            String v = r.str(key);
            if (v != null) {
                a.personal.addProperty(key, v.trim());
            }
        }
        for (String loc : new String[]{"hkLocation", "gzLocation", "jzLocation"}) {
            String code = str(a.personal, loc);
            if (code != null && !code.isEmpty() && r.str(loc) != null && r.str(loc + "Cn") == null) {
                addIf(a.personal, loc + "Cn", regionName(code));
            }
        }
        readContacts(a, r.json.get("emergencyContactList"));
        return ok(null);
    }

    private void readContacts(Account a, JsonElement list) {
        if (list == null || !list.isJsonArray()) {
            return;
        }
        List<JsonObject> read = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject c = e.getAsJsonObject();
            String name = str(c, "contactPersonName");
            String phone = str(c, "contactPersonPhone");
            if (name == null || name.trim().isEmpty() || !isPhone(phone)) {
                throw err("100025", "紧急联系人的姓名或手机号无效");
            }
            if (phone.trim().equals(a.phone)) {
                throw err("100026", "紧急联系人不能是本人");
            }
            read.add(obj("relation", str(c, "relationDesc"), "realName", name.trim(), "realPhone", phone.trim()));
        }
        a.contacts.clear();
        a.contacts.addAll(read);
    }

    // ---------------------------------------------------------------------------- reference data

    private JsonArray provinces() {
        JsonArray out = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("regions")) {
            JsonObject po = p.getAsJsonObject();
            out.add(obj("provinceId", str(po, "provinceId"), "province", str(po, "province")));
        }
        return out;
    }

    private JsonObject province(String provinceId) {
        for (JsonElement p : data.getAsJsonArray("regions")) {
            if (str(p.getAsJsonObject(), "provinceId").equals(provinceId)) {
                return p.getAsJsonObject();
            }
        }
        throw err("100030", "省份不存在: " + provinceId);
    }

    private JsonArray cities(String provinceId) {
        JsonObject po = province(provinceId);
        JsonArray out = new JsonArray();
        for (JsonElement c : po.getAsJsonArray("cities")) {
            JsonObject co = c.getAsJsonObject();
            out.add(obj("cityId", str(co, "cityId"), "city", str(co, "city"), "provinceId", provinceId, "province", str(po, "province")));
        }
        return out;
    }

    private JsonArray counties(String provinceId, String cityId) {
        JsonObject po = province(provinceId);
        for (JsonElement c : po.getAsJsonArray("cities")) {
            JsonObject co = c.getAsJsonObject();
            if (str(co, "cityId").equals(cityId)) {
                JsonArray out = new JsonArray();
                for (JsonElement z : co.getAsJsonArray("counties")) {
                    JsonObject zo = z.getAsJsonObject();
                    out.add(obj("id", str(zo, "id"), "county", str(zo, "county"), "cityId", cityId, "city", str(co, "city"),
                            "provinceId", provinceId, "province", str(po, "province")));
                }
                return out;
            }
        }
        throw err("100030", "城市不存在: " + cityId);
    }

    /** "广东省深圳市南山区" for a province, city or county id; null if unknown. */
    private String regionName(String code) {
        for (JsonElement p : data.getAsJsonArray("regions")) {
            JsonObject po = p.getAsJsonObject();
            if (str(po, "provinceId").equals(code)) {
                return str(po, "province");
            }
            for (JsonElement c : po.getAsJsonArray("cities")) {
                JsonObject co = c.getAsJsonObject();
                String cityName = str(po, "province") + (str(co, "city").equals(str(po, "province")) ? "" : str(co, "city"));
                if (str(co, "cityId").equals(code)) {
                    return cityName;
                }
                for (JsonElement z : co.getAsJsonArray("counties")) {
                    if (str(z.getAsJsonObject(), "id").equals(code)) {
                        return cityName + str(z.getAsJsonObject(), "county");
                    }
                }
            }
        }
        return null;
    }

    private JsonObject carBelong(LoanServer.Req r) {
        String region = lastSegment(r);
        for (JsonElement p : data.getAsJsonArray("regions")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject co = c.getAsJsonObject();
                boolean match = str(co, "cityId").equals(region);
                for (JsonElement z : co.getAsJsonArray("counties")) {
                    match |= str(z.getAsJsonObject(), "id").equals(region);
                }
                if (match) {
                    return ok(new JsonPrimitive(str(co, "plate")));
                }
            }
        }
        throw err("100031", "未知的地区: " + region);
    }

    /** The app version getSysVersion answers from now on (see LoanServer.publishVersion). */
    void publishVersion(int version, boolean forcing) {
        data.getAsJsonObject("version").addProperty("version", version);
        data.getAsJsonObject("version").addProperty("forcing", forcing);
    }

    private JsonObject sysVersion(LoanServer.Req r) {
        JsonObject v = data.getAsJsonObject("version").deepCopy();
        v.addProperty("downAddress", r.base + str(v, "downAddress"));
        return ok(v);
    }

    private JsonObject agreements(LoanServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("agreements")) {
            JsonObject a = e.getAsJsonObject();
            out.add(obj("agreementType", str(a, "agreementType"),
                    "content", r.base + "/openstatic/h5/agreement_" + str(a, "agreementType") + ".html"));
        }
        return ok(out);
    }

    private JsonObject channels(LoanServer.Req r) {
        JsonElement list = data.getAsJsonObject("channels").get(r.str("channelType") == null ? "" : r.str("channelType"));
        return ok(list == null ? new JsonArray() : list.deepCopy());
    }

    private JsonObject product(String productId) {
        JsonElement p = productId == null ? null : data.getAsJsonObject("products").get(productId);
        if (p == null) {
            throw err("100040", "产品不存在: " + productId);
        }
        return p.getAsJsonObject();
    }

    private JsonObject productParams(LoanServer.Req r) {
        JsonObject p = product(r.str("productId"));
        if (!p.has("normalRate")) {
            throw err("100040", "产品未配置分期参数: " + r.str("productId"));
        }
        JsonArray list = new JsonArray();
        list.add(component("ZJ_term", "term", str(p, "terms")));
        list.add(component("ZJ_normalRate", "normalRate", str(p, "normalRate")));
        list.add(component("ZJ_repayWay", "repayWay", str(p, "repayWay")));
        return ok(obj("productId", r.str("productId"), "productName", str(p, "name"), "list", list));
    }

    private static JsonObject component(String componentId, String key, String value) {
        JsonArray params = new JsonArray();
        params.add(obj(key, value));
        return obj("componentId", componentId, "listProductParameter", params);
    }

    /** The product's yearly rate in percent ("12,12" → 12). */
    private BigDecimal productRate(JsonObject product) {
        String rate = str(product, "normalRate");
        return rate == null ? new BigDecimal(data.get("feeRate").getAsString()) : new BigDecimal(rate.split(",")[0].trim());
    }

    private JsonObject repayPlanTrial(LoanServer.Req r) {
        BigDecimal amount = decimal(r.str("businessSum"));
        BigDecimal rate = decimal(r.str("yearRate"));
        int term = integer(r.str("loanTerm"));
        if (amount == null || amount.signum() <= 0) {
            throw no("借款金额无效");
        }
        if (term <= 0) {
            throw no("借款期数无效");
        }
        if (rate == null || rate.signum() < 0) {
            throw no("年利率无效");
        }
        if (rate.compareTo(BigDecimal.ONE) <= 0 && rate.signum() > 0) {
            rate = rate.multiply(BigDecimal.valueOf(100));
        }
        JsonArray out = new JsonArray();
        for (BigDecimal[] t : plan(amount, term, rate)) {
            out.add(obj("term", String.valueOf(out.size() + 1), "currBal", money(t[0].add(t[1]))));
        }
        return ok(out);
    }

    /** Equal instalments: per term {principal, interest}; the last term takes the rounding rest. */
    static List<BigDecimal[]> plan(BigDecimal amount, int terms, BigDecimal yearRatePercent) {
        double r = yearRatePercent.doubleValue() / 12 / 100;
        BigDecimal payment = r == 0 ? amount.divide(BigDecimal.valueOf(terms), 2, RoundingMode.HALF_UP)
                : BigDecimal.valueOf(amount.doubleValue() * r * Math.pow(1 + r, terms) / (Math.pow(1 + r, terms) - 1))
                .setScale(2, RoundingMode.HALF_UP);
        List<BigDecimal[]> out = new ArrayList<>();
        BigDecimal remaining = amount;
        BigDecimal rate = BigDecimal.valueOf(r);
        for (int i = 1; i <= terms; i++) {
            BigDecimal interest = remaining.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            BigDecimal principal = i == terms ? remaining : payment.subtract(interest);
            remaining = remaining.subtract(principal);
            out.add(new BigDecimal[]{principal, interest});
        }
        return out;
    }

    // ---------------------------------------------------------------------------- qualifications, cars

    private JsonObject quality(Account a) {
        if (a.quality == null) {
            a.quality = obj("id", String.valueOf(nextId++), "userId", a.userId);
        }
        return a.quality.deepCopy();
    }

    private JsonObject updateQuality(LoanServer.Req r) {
        Account a = me(r);
        quality(a);
        for (String key : QUALITY_KEYS) {
            JsonElement v = r.json.get(key);
            if (v != null && !v.isJsonNull()) {
                a.quality.add(key, v.deepCopy());
            }
        }
        return ok(null);
    }

    private JsonObject addCarInfo(LoanServer.Req r) {
        String price = r.str("carPrice"); // the app sends the picker's text, e.g. "15万元"
        if (price == null || price.trim().isEmpty()) {
            throw err("100050", "请填写车辆价格");
        }
        String city = r.str("city");
        if (city == null || regionName(city) == null) {
            throw err("100031", "请选择车辆所在地");
        }
        JsonObject car = obj("id", String.valueOf(nextId++), "userId", me(r).userId, "brand", r.str("brand"),
                "carAge", r.str("carAge"), "carPrice", r.str("carPrice"), "city", city,
                "loanSituation", r.str("loanSituation"), "location", r.str("location"), "mileage", r.str("mileage"),
                "createTime", nowText());
        me(r).cars.add(car);
        JsonObject answer = car.deepCopy();
        answer.addProperty("carInfoId", str(car, "id"));
        return ok(answer);
    }

    private JsonObject cancelLoan(LoanServer.Req r) {
        String id = r.str("id");
        for (App app : apps.values()) {
            if (app.userId.equals(me(r).userId) && (app.id.equals(id) || app.appNo.equals(id))) {
                if (!"Z".equalsIgnoreCase(r.str("status"))) {
                    throw err("100051", "不支持的借款状态: " + r.str("status"));
                }
                if (!"000401".equals(app.cpType) || !"A".equals(app.carStatus)) {
                    throw err("100051", "该借款已审核，不能取消");
                }
                app.carStatus = "Z";
                return ok(null);
            }
        }
        throw err("100060", "借款不存在");
    }

    // ---------------------------------------------------------------------------- applications

    private App myApp(LoanServer.Req r, String appNo) {
        App app = appNo == null ? null : apps.get(appNo.trim());
        if (app == null || !app.userId.equals(r.session.userId)) {
            throw err("100060", "申请不存在: " + appNo);
        }
        return app;
    }

    /** The user's latest application of the product that is not finished, or null. */
    private App openApp(String userId, String cpType) {
        App open = null;
        for (App app : apps.values()) {
            if (app.userId.equals(userId) && app.cpType.equals(cpType) && !CLOSED.contains(app.listStatus)) {
                open = app;
            }
        }
        return open;
    }

    private App newApp(String userId, String cpType) {
        App app = new App();
        app.id = String.valueOf(nextId++);
        app.appNo = "AP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextAppSeq++);
        app.userId = userId;
        app.cpType = cpType;
        app.created = new Date();
        apps.put(app.appNo, app);
        return app;
    }

    private JsonObject getLoanInfo(LoanServer.Req r) {
        String cpType = r.str("cpType");
        JsonObject product = product(cpType);
        if (!product.has("steps")) {
            throw err("100040", "该产品不在App中申请: " + cpType);
        }
        App app = openApp(me(r).userId, cpType);
        if (app == null) {
            app = newApp(me(r).userId, cpType);
        }
        return ok(obj("appNo", app.appNo, "isRealLoan", app.confirmed ? "1" : "0", "cpType", cpType, "status", stepOf(app)));
    }

    /** The step code of an application, computed from what the user has done so far. */
    String stepOf(App app) {
        JsonObject codes = data.getAsJsonObject("stepCodes");
        if ("000401".equals(app.cpType)) {
            return app.carStatus;
        }
        if (app.submitted) {
            return str(codes, "SIGNED");
        }
        String last = "NONE";
        for (JsonElement step : product(app.cpType).getAsJsonArray("steps")) {
            if (!stepDone(app, step.getAsString())) {
                break;
            }
            last = step.getAsString();
        }
        return str(codes, last);
    }

    private boolean stepDone(App app, String step) {
        Account a = accounts.get(app.userId);
        switch (step) {
            case "ID":
                return a.idNo != null && countFiles(a, "SFZ", null) >= 2;
            case "LOAN":
                return app.amount != null;
            case "PERSON":
                return str(a.personal, "unitName") != null && str(a.personal, "unitMobile") != null
                        && str(a.personal, "gzLocation") != null && hasFile(a, "YHMP") && hasFile(a, "GZZM");
            case "PHOTOS":
                return countFiles(a, "IMG", app.appNo) > 0;
            case "BANK":
                return !a.cards.isEmpty() && a.p2pRegistered && a.tradePwd != null;
            default:
                return false;
        }
    }

    private boolean allStepsDone(App app) {
        for (JsonElement step : product(app.cpType).getAsJsonArray("steps")) {
            if (!stepDone(app, step.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private JsonObject queryLoanInfo(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        return ok(app.amount == null ? null : driveInfo(app));
    }

    private JsonObject addLoanInfo(LoanServer.Req r) {
        Account a = me(r);
        String cpType = r.str("cpType");
        if ("000401".equals(cpType)) {
            return addCarLoan(r, a);
        }
        App app;
        if (r.str("appNo") != null && !r.str("appNo").isEmpty()) {
            app = myApp(r, r.str("appNo"));
        } else {
            app = openApp(a.userId, cpType == null ? "000408" : cpType);
            if (app == null) {
                throw err("100060", "没有进行中的申请");
            }
        }
        if ("1".equals(r.str("isRealLoan"))) {
            if (!allStepsDone(app)) {
                throw err("100061", "请先完善申请信息");
            }
            app.confirmed = true;
            return ok(obj("appNo", app.appNo, "isRealLoan", "1"));
        }
        if (app.confirmed) {
            throw err("100062", "订单已确认，不能修改");
        }
        JsonObject product = product(app.cpType);
        String channelId = r.str("channelID");
        JsonObject channel = null;
        JsonElement list = data.getAsJsonObject("channels").get(str(product, "channelType"));
        if (list != null && channelId != null) {
            for (JsonElement c : list.getAsJsonArray()) {
                if (c.getAsJsonObject().get("id").getAsString().equals(channelId.trim())) {
                    channel = c.getAsJsonObject();
                }
            }
        }
        if (channel == null) {
            throw err("100063", "01".equals(str(product, "channelType")) ? "请选择驾校" : "请选择商户");
        }
        BigDecimal amount = checkAmount(product, r.str("amount"));
        int term = checkTerm(product, r.str("term"));
        app.channelId = channel.get("id").getAsString();
        app.schoolName = str(channel, "stName");
        app.amount = amount;
        app.term = term;
        app.loanRate = productRate(product);
        app.termLmt = firstPayment(amount, term, app.loanRate);
        return ok(obj("appNo", app.appNo, "termLmt", money(app.termLmt)));
    }

    private JsonObject addCarLoan(LoanServer.Req r, Account a) {
        JsonObject product = product("000401");
        JsonObject car = null;
        for (JsonObject c : a.cars) {
            if (str(c, "id").equals(r.str("carInfoId"))) {
                car = c;
            }
        }
        if (car == null) {
            throw err("100052", "请先填写车辆信息");
        }
        BigDecimal amount = checkAmount(product, r.str("amount"));
        int term = checkTerm(product, r.str("term"));
        App app = newApp(a.userId, "000401");
        app.carInfoId = str(car, "id");
        app.amount = amount;
        app.term = term;
        app.loanRate = new BigDecimal(data.get("feeRate").getAsString());
        app.termLmt = firstPayment(amount, term, app.loanRate);
        app.carStatus = "A";
        app.listStatus = "030"; // in review, in the loan list of every product
        app.confirmed = true;
        app.submitted = true;
        return ok(obj("appNo", app.appNo, "id", app.id));
    }

    private BigDecimal checkAmount(JsonObject product, String text) {
        BigDecimal amount = decimal(text);
        BigDecimal min = product.get("minAmount").getAsBigDecimal();
        BigDecimal max = product.get("maxAmount").getAsBigDecimal();
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            throw err("100064", "借款金额须在" + min.toPlainString() + "到" + max.toPlainString() + "元之间");
        }
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    private int checkTerm(JsonObject product, String text) {
        int term = integer(text);
        for (String t : str(product, "terms").split(",")) {
            if (Integer.parseInt(t.trim()) == term) {
                return term;
            }
        }
        throw err("100065", "不支持的借款期数: " + text);
    }

    private static BigDecimal firstPayment(BigDecimal amount, int term, BigDecimal rate) {
        BigDecimal[] first = plan(amount, term, rate).get(0);
        return first[0].add(first[1]);
    }

    private String listStatus(App app) {
        if (app.submitted) {
            return app.listStatus;
        }
        return app.confirmed ? "015" : null;
    }

    /** The term now due (first unpaid), or the last one when all are paid. */
    private static Term currentTerm(App app) {
        for (Term t : app.terms) {
            if (!"1".equals(t.status)) {
                return t;
            }
        }
        return app.terms.isEmpty() ? null : app.terms.get(app.terms.size() - 1);
    }

    private BigDecimal termAmount(Term t) {
        return t.corp.add(t.inte).add(penalty(t));
    }

    private BigDecimal penalty(Term t) {
        long days = ChronoUnit.DAYS.between(t.payDate, LocalDate.now());
        if ("1".equals(t.status) || days <= 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        return t.corp.add(t.inte).multiply(new BigDecimal(data.get("penaltyDailyRate").getAsString()))
                .multiply(BigDecimal.valueOf(days)).setScale(2, RoundingMode.HALF_UP);
    }

    private String cpName(App app) {
        return str(product(app.cpType), "name");
    }

    private JsonObject driveInfo(App app) {
        Term current = currentTerm(app);
        JsonObject o = obj("appNo", app.appNo, "drivingSchoolName", app.schoolName, "amount", plain(app.amount),
                "term", String.valueOf(app.term), "termLmt", money(app.termLmt), "id", app.channelId,
                "applicationDate", dateTime(app.created), "status", listStatus(app), "typeDesc", cpName(app),
                "approvalTime", app.approvalTime, "currTerm", current == null ? null : String.valueOf(current.no),
                "nextDate", current == null ? null : current.payDate + " 00:00:00", "remarks", app.returnReason);
        o.addProperty("loanRate", app.loanRate);
        return o;
    }

    private JsonObject borrowInfo(App app) {
        Term current = currentTerm(app);
        String label = null;
        for (JsonElement s : data.getAsJsonArray("loanStatus")) {
            if (str(s.getAsJsonObject(), "code").equals(app.carStatus)) {
                label = str(s.getAsJsonObject(), "label");
            }
        }
        return obj("id", app.id, "appNo", app.appNo, "amount", plain(app.amount), "term", String.valueOf(app.term),
                "status", app.carStatus, "applicationDate", dateTime(app.created), "carInfoId", app.carInfoId,
                "termLmt", money(app.termLmt), "currTerm", current == null ? null : String.valueOf(current.no),
                "nextDate", current == null ? null : current.payDate.toString(), "approvalTime", app.approvalTime,
                "remarks", app.returnReason, "typeDesc", cpName(app), "stateDesc", label);
    }

    private JsonObject loanInfos(App app) {
        Term current = currentTerm(app);
        boolean repaying = !app.terms.isEmpty();
        return obj("id", app.id, "appNo", app.appNo, "amount", plain(app.amount), "cpName", cpName(app), "cpType", app.cpType,
                "createTime", new SimpleDateFormat("yyyy-MM-dd").format(app.created), "status", listStatus(app),
                "term", String.valueOf(app.term), "termLmt", money(app.termLmt), "drivingSchoolName", app.schoolName,
                "currentTerm", repaying && current != null ? String.valueOf(current.no) : null, "putoutNo", app.putoutNo,
                "nextPayDate", repaying && current != null ? current.payDate + " 00:00:00" : null,
                "payAmount", repaying && current != null ? money(termAmount(current)) : null,
                "putoutDate", app.putoutDate == null ? null : app.putoutDate.toString(),
                "examineTime", app.examineTime, "returnReason", app.returnReason);
    }

    private JsonObject loanInfoList(LoanServer.Req r) {
        String cpType = lastSegment(r);
        JsonArray list = new JsonArray();
        for (App app : apps.values()) {
            if (app.userId.equals(me(r).userId) && app.cpType.equals(cpType) && app.confirmed) {
                list.add("000401".equals(cpType) ? borrowInfo(app) : driveInfo(app));
            }
        }
        return ok(obj("loanStatuss", data.get("loanStatus").deepCopy(), "loanInfos", reverse(list)));
    }

    private JsonObject loanListAll(LoanServer.Req r) {
        JsonArray list = new JsonArray();
        for (App app : apps.values()) {
            if (app.userId.equals(me(r).userId) && app.confirmed) {
                list.add(loanInfos(app));
            }
        }
        return ok(obj("statusTab", data.get("statusTab").deepCopy(), "loanInfos", reverse(list)));
    }

    private JsonObject supplement(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        if (!"060".equals(app.listStatus)) {
            throw err("100075", "该借款无需补充资料");
        }
        if (storeFiles(r, "BCZL", app.appNo, null) == 0) {
            throw err("100076", "请上传资料图片");
        }
        app.listStatus = "030";
        return ok(null);
    }

    private JsonObject signContract(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        if (!app.confirmed) {
            throw err("100070", "请先确认订单");
        }
        if (!app.isReg) {
            throw err("100072", "请先完成分期通道注册");
        }
        if (!app.authFlag) {
            throw err("100071", "请先开通受托支付");
        }
        Ticket t = ticket("contract", app.userId);
        t.appNo = app.appNo;
        t.businessNo = "BN" + hex(6);
        JsonArray list = new JsonArray();
        list.add(obj("signLink", r.base + "/contract/sign?ticket=" + t.id, "trans_id", t.id, "business_no", t.businessNo,
                "trade_date", nowText()));
        return ok(list);
    }

    private JsonObject submitSigned(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        if (app.submitted) {
            return ok(obj("status", app.listStatus));
        }
        if (!app.contractSigned) {
            throw err("100073", "合同尚未签署");
        }
        if (!app.facePassed) {
            throw err("100074", "请先完成人脸识别");
        }
        app.submitted = true;
        app.listStatus = "030";
        return ok(obj("status", app.listStatus));
    }

    /** The lender's decision on a submitted application (see LoanServer.review). */
    String review(String appNo, String decision, String reason) {
        App app = appNo == null ? null : apps.get(appNo);
        if (app == null) {
            throw new IllegalArgumentException("unknown appNo: " + appNo);
        }
        boolean car = "000401".equals(app.cpType);
        boolean inReview = car ? "A".equals(app.carStatus) : app.submitted && app.terms.isEmpty()
                && ("030".equals(app.listStatus) || "060".equals(app.listStatus));
        if (!inReview) {
            throw new IllegalStateException("application " + appNo + " is not waiting for review");
        }
        String time = nowText();
        if ("approve".equals(decision)) {
            if ("060".equals(app.listStatus)) {
                throw new IllegalStateException("application " + appNo + " still waits for documents");
            }
            app.approvalTime = time;
            app.putoutNo = "PO" + app.appNo.substring(2);
            app.putoutDate = LocalDate.now();
            int no = 1;
            for (BigDecimal[] t : plan(app.amount, app.term, app.loanRate)) {
                Term term = new Term();
                term.no = no;
                term.payDate = app.putoutDate.plusMonths(no++);
                term.corp = t[0];
                term.inte = t[1];
                app.terms.add(term);
            }
            if (car) {
                app.carStatus = "P";
            }
        } else if ("reject".equals(decision)) {
            app.returnReason = reason == null ? "综合信用评分不足" : reason;
            app.examineTime = time;
            if (car) {
                app.carStatus = "R";
            }
            app.listStatus = "050";
        } else if ("supplement".equals(decision)) {
            app.returnReason = reason == null ? "请补充资料" : reason;
            app.examineTime = time;
            app.listStatus = "060";
        } else {
            throw new IllegalArgumentException("decision must be approve, reject or supplement: " + decision);
        }
        return car ? app.carStatus : app.listStatus;
    }

    private JsonObject riskCheck(LoanServer.Req r) {
        Account a = me(r);
        JsonObject p = r.obj("reqParams");
        List<String> reasons = new ArrayList<>();
        if (a.idNo == null) {
            reasons.add("未实名认证");
        } else {
            String id = identityOf(str(p, "idNo"));
            if (str(p, "idNo") != null && !str(p, "idNo").isEmpty() && !a.idNo.equals(id)) {
                reasons.add("身份证号与实名信息不符");
            }
            if (str(p, "cusName") != null && !str(p, "cusName").isEmpty() && !a.realName.equals(str(p, "cusName").trim())) {
                reasons.add("姓名与实名信息不符");
            }
            JsonArray range = data.getAsJsonArray("riskAge");
            int age = ageOf(a.idNo);
            if (age < range.get(0).getAsInt() || age > range.get(1).getAsInt()) {
                reasons.add("年龄不在准入范围内");
            }
            if (overdue(a).signum() > 0) {
                reasons.add("存在逾期未还借款");
            }
        }
        String decision = reasons.isEmpty() ? "PASS" : "REJECT";
        App app = apps.get(r.str("reqId") == null ? "" : r.str("reqId"));
        if (app != null && app.userId.equals(a.userId) && "PASS".equals(decision) && countFiles(a, "RLTX", app.appNo) > 0) {
            app.facePassed = true;
        }
        return ok(obj("YRPH_DECISION", decision));
    }

    // ---------------------------------------------------------------------------- depository

    private JsonObject p2pStatus(LoanServer.Req r) {
        JsonObject status = obj("register", me(r).p2pRegistered, "waitEnsure", false);
        return ok(new JsonPrimitive(status.toString()));
    }

    private JsonObject p2pRegister(LoanServer.Req r) {
        Account a = me(r);
        String[] seg = r.path.substring("erong-cfss-phss/newRegister/applyP2PRegister/".length()).split("/");
        String mobile = seg.length > 0 ? seg[0] : null;
        String card = seg.length > 1 ? digits(seg[1]) : "";
        if (a.idNo == null) {
            throw err("100081", "请先完成实名认证");
        }
        if (a.p2pRegistered) {
            throw err("100082", "存管账户已开通");
        }
        if (!isPhone(mobile)) {
            throw err("100010", "手机号格式错误");
        }
        if (card.length() < 12 || card.length() > 19) {
            throw err("100090", "银行卡号无效");
        }
        Ticket t = ticket("open", a.userId);
        t.mobile = mobile;
        t.card = card;
        return ok(new JsonPrimitive(autoPost(r.base, "存管开户", "openAccountAppJson", t)));
    }

    private JsonObject setTradePwd(LoanServer.Req r) {
        Account a = me(r);
        if (!a.p2pRegistered) {
            throw err("100080", "请先开通存管账户");
        }
        Ticket t = ticket("pwd", a.userId);
        t.mobile = a.depositoryMobile == null ? a.phone : a.depositoryMobile;
        t.appNo = r.str("appNo");
        return ok(obj("form", autoPost(r.base, "设置交易密码", "passwordResetAppJson", t)));
    }

    private JsonObject channelRegister(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        if (!me(r).p2pRegistered) {
            throw no("请先开通存管账户");
        }
        if (!app.confirmed) {
            throw no("请先确认订单");
        }
        app.isReg = true;
        return ok(obj("isReg", 1));
    }

    private JsonObject trusteePay(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        Account a = me(r);
        if (!a.p2pRegistered || a.tradePwd == null) {
            throw err("100080", "请先开通存管账户并设置交易密码");
        }
        if (!app.isReg) {
            throw err("100072", "请先完成分期通道注册");
        }
        Ticket t = ticket("trustee", a.userId);
        t.appNo = app.appNo;
        return ok(obj("form", autoPost(r.base, "受托支付授权", "trusteePayAppJson", t)));
    }

    private Ticket ticket(String kind, String userId) {
        Ticket t = new Ticket();
        t.id = hex(12);
        t.kind = kind;
        t.userId = userId;
        tickets.put(t.id, t);
        return t;
    }

    private static String autoPost(String base, String title, String page, Ticket t) {
        Map<String, String> hidden = new LinkedHashMap<>();
        hidden.put("ticket", t.id);
        return Html.autoPost(title, base + "/depository/" + page + "?ticket=" + t.id, hidden);
    }

    /** The depository's pages: input pages per ticket, their submit, and the return page. */
    private LoanServer.Reply depository(LoanServer.Req r) {
        String page = r.path.substring("depository/".length());
        if (page.equals("return")) {
            return LoanServer.Reply.html(200, Html.page("00000".equals(r.query.get("code")) ? "办理成功" : "办理失败",
                    "<p>" + Html.esc(r.query.get("msg")) + "</p>"));
        }
        Ticket t = tickets.get(r.str("ticket") == null ? "" : r.str("ticket"));
        if (t == null || !Arrays.asList("open", "pwd", "trustee").contains(t.kind)) {
            return depositoryResult(r, "E9001", "页面已失效，请重新办理");
        }
        Account a = accounts.get(t.userId);
        String action = r.base + "/depository/submit?ticket=" + t.id;
        if (page.equals("openAccountAppJson") && "open".equals(t.kind)) {
            sendSms(t.mobile, "存管开户");
            return LoanServer.Reply.html(200, Html.form("存管账户开户", action,
                    Arrays.asList("开户人：" + a.realName, "验证码已发送至 " + maskPhone(t.mobile)),
                    new String[][]{{"BIND_CARD_NO", "银行卡号", "text", t.card}, {"IDNO", "身份证号", "text", ""},
                            {"NAME", "姓名", "text", a.realName}, {"PHONE", "手机号", "text", t.mobile},
                            {"SMS_CODE", "验证码", "text", ""}}));
        }
        if (page.equals("passwordResetAppJson") && "pwd".equals(t.kind)) {
            sendSms(t.mobile, "交易密码设置");
            return LoanServer.Reply.html(200, Html.form("设置交易密码", action,
                    Arrays.asList("验证码已发送至 " + maskPhone(t.mobile)),
                    new String[][]{{"BIND_CARD_NO", "银行卡号", "text", ""}, {"PHONE", "手机号", "text", t.mobile}, {"SMS_CODE", "验证码", "text", ""},
                            {"encPin1", "交易密码", "password", ""}, {"encPin2", "确认交易密码", "password", ""}}));
        }
        if (page.equals("trusteePayAppJson") && "trustee".equals(t.kind)) {
            App app = apps.get(t.appNo);
            return LoanServer.Reply.html(200, Html.form("受托支付授权", action,
                    Arrays.asList("借款编号：" + app.appNo, "收款方：" + app.schoolName, "借款金额：" + money(app.amount) + "元",
                            "授权存管银行将借款直接支付给收款方。"),
                    new String[][]{{"encPin1", "交易密码", "password", ""}}));
        }
        if (page.equals("submit") && "POST".equals(r.method)) {
            return depositorySubmit(r, t, a);
        }
        return depositoryResult(r, "E9002", "请求无效");
    }

    private LoanServer.Reply depositorySubmit(LoanServer.Req r, Ticket t, Account a) {
        String pin1 = r.str("encPin1");
        String pin2 = r.str("encPin2");
        if ("open".equals(t.kind)) {
            if (!t.card.equals(digits(r.str("BIND_CARD_NO")))) {
                return depositoryResult(r, "E1001", "银行卡号与开户申请不符");
            }
            if (r.str("IDNO") == null || !a.idNo.equalsIgnoreCase(r.str("IDNO").trim())) {
                return depositoryResult(r, "E1002", "身份证号与实名信息不符");
            }
            if (r.str("NAME") == null || !a.realName.equals(r.str("NAME").trim())) {
                return depositoryResult(r, "E1003", "姓名与实名信息不符");
            }
            if (!t.mobile.equals(trim(r.str("PHONE")))) {
                return depositoryResult(r, "E1004", "手机号与开户申请不符");
            }
        }
        if ("pwd".equals(t.kind) && a.cards.stream().noneMatch(c -> str(c, "bankNumber2").equals(digits(r.str("BIND_CARD_NO"))))) {
            return depositoryResult(r, "E1001", "银行卡号与存管账户不符");
        }
        if ("trustee".equals(t.kind)) {
            if (pin1 == null || !pin1.equals(a.tradePwd)) {
                return depositoryResult(r, "E1007", "交易密码错误");
            }
        } else {
            String reason = checkSms(t.mobile, r.str("SMS_CODE"));
            if (reason != null) {
                return depositoryResult(r, "E1005", reason);
            }
            if ("pwd".equals(t.kind) && (pin1 == null || !pin1.matches("\\d{6}") || !pin1.equals(pin2))) {
                return depositoryResult(r, "E1006", "交易密码须为6位数字且两次输入一致");
            }
        }
        tickets.remove(t.id);
        if ("open".equals(t.kind)) {
            a.p2pRegistered = true;
            a.depositoryMobile = t.mobile;
            return depositoryResult(r, "00000", "存管账户开户成功");
        }
        if ("pwd".equals(t.kind)) {
            a.tradePwd = pin1;
            return depositoryResult(r, "00000", "交易密码设置成功");
        }
        apps.get(t.appNo).authFlag = true;
        return depositoryResult(r, "00000", "受托支付授权成功");
    }

    /** Ends a depository page on the URL the app watches: code first, msg last. */
    private static LoanServer.Reply depositoryResult(LoanServer.Req r, String code, String msg) {
        try {
            return LoanServer.Reply.redirect(r.base + "/depository/return?code=" + code + "&msg=" + URLEncoder.encode(msg, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The contract signing page (signLink) and its submit, which ends on /m/login/loginPage. */
    private LoanServer.Reply contract(LoanServer.Req r) {
        Ticket t = tickets.get(r.str("ticket") == null ? "" : r.str("ticket"));
        if (t == null || !"contract".equals(t.kind)) {
            return LoanServer.Reply.html(404, Html.page("合同签署", "<p>签约链接已失效，请重新发起签约。</p>"));
        }
        App app = apps.get(t.appNo);
        Account a = accounts.get(t.userId);
        String error = null;
        if (r.path.equals("contract/submit") && "POST".equals(r.method)) {
            String agree = r.str("agree");
            if ("1".equals(agree) || "on".equalsIgnoreCase(agree) || "true".equalsIgnoreCase(agree)) {
                app.contractSigned = true;
                tickets.remove(t.id);
                return LoanServer.Reply.redirect(r.base + "/m/login/loginPage?appNo=" + app.appNo);
            }
            error = "请阅读并勾选同意合同条款";
        }
        List<String[]> rows = new ArrayList<>();
        int no = 1;
        LocalDate first = LocalDate.now();
        for (BigDecimal[] p : plan(app.amount, app.term, app.loanRate)) {
            rows.add(new String[]{String.valueOf(no), first.plusMonths(no++).toString(), money(p[0].add(p[1])), money(p[0]), money(p[1])});
        }
        StringBuilder b = new StringBuilder();
        if (error != null) {
            b.append("<div class=\"error\">").append(Html.esc(error)).append("</div>");
        }
        b.append(Html.paragraphs(Arrays.asList("合同编号：" + app.appNo, "借款人：" + a.realName + "（" + mask(a.idNo) + "）",
                "产品：" + cpName(app) + "，收款方：" + app.schoolName, "借款金额：" + money(app.amount) + "元，期数：" + app.term
                        + "期，年利率：" + app.loanRate.stripTrailingZeros().toPlainString() + "%，每期应还：" + money(app.termLmt) + "元")));
        b.append(Html.table(new String[]{"期数", "还款日", "应还", "本金", "利息"}, rows));
        b.append("<form id=\"signForm\" method=\"post\" action=\"").append(Html.esc(r.base + "/contract/submit?ticket=" + t.id))
                .append("\"><input type=\"hidden\" name=\"ticket\" value=\"").append(t.id).append("\"/>")
                .append("<label><input type=\"checkbox\" id=\"agree\" name=\"agree\" value=\"1\"/>本人已阅读并同意以上合同条款</label>")
                .append("<input type=\"submit\" value=\"确认签署\"/></form>");
        return LoanServer.Reply.html(200, Html.page("借款合同", b.toString()));
    }

    // ---------------------------------------------------------------------------- bank cards, binds, repayment

    private JsonObject bank(String code, String name) {
        for (JsonElement e : data.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            if ((code != null && code.equalsIgnoreCase(str(b, "code")))
                    || (code == null && name != null && !name.isEmpty() && str(b, "bankName").contains(name))) {
                return b;
            }
        }
        throw err("100091", "暂不支持该银行");
    }

    private JsonObject addCard(LoanServer.Req r) {
        Account a = me(r);
        if (a.idNo == null) {
            throw err("100081", "请先完成实名认证");
        }
        String number = digits(r.str("bankNumber"));
        if (number.length() < 12 || number.length() > 19) {
            throw err("100090", "银行卡号无效");
        }
        JsonObject bank = bank(emptyToNull(r.str("bankCode")), r.str("bankName"));
        String phone = r.str("phoneNum");
        if (!isPhone(phone)) {
            throw err("100092", "预留手机号无效");
        }
        Iterator<JsonObject> it = a.cards.iterator();
        while (it.hasNext()) {
            if (number.equals(str(it.next(), "bankNumber2"))) {
                it.remove();
            }
        }
        JsonObject card = obj("id", String.valueOf(nextId++), "bankNumber2", number, "bankNumber1", maskCard(number),
                "cardNum", number, "bankName", str(bank, "bankName"), "bankCode", str(bank, "code"),
                "bankType", first(emptyToNull(r.str("bankType")), "储蓄卡"), "phoneNum", phone.trim(), "CusName", a.realName,
                "CertNo", aesEncrypt(a.idNo), "createTime", nowText());
        a.cards.add(card);
        return ok(obj("id", str(card, "id")));
    }

    private JsonObject latestCard(Account a) {
        if (a.cards.isEmpty()) {
            return null;
        }
        JsonObject card = a.cards.get(a.cards.size() - 1).deepCopy();
        for (JsonObject b : a.binds) {
            if (str(b, "cardNum").equals(str(card, "bankNumber2"))) {
                card.addProperty("bindId", str(b, "bindId"));
            }
        }
        return card;
    }

    private JsonObject deleteCard(LoanServer.Req r) {
        Iterator<JsonObject> it = me(r).cards.iterator();
        while (it.hasNext()) {
            if (str(it.next(), "id").equals(r.str("id"))) {
                it.remove();
                return ok(null);
            }
        }
        throw err("100093", "银行卡不存在");
    }

    /** Checks a card holder against the real-name record; returns the card number digits. */
    private String checkHolder(Account a, String card, String idNo, String name, String mobile) {
        if (a.idNo == null) {
            throw err("100081", "请先完成实名认证");
        }
        if (name == null || !a.realName.equals(name.trim())) {
            throw err("100094", "持卡人与实名信息不符");
        }
        if (!a.idNo.equals(identityOf(idNo))) {
            throw err("100095", "身份证号与实名信息不符");
        }
        String number = digits(card);
        if (number.length() < 12 || number.length() > 19) {
            throw err("100090", "银行卡号无效");
        }
        if (!isPhone(mobile)) {
            throw err("100092", "预留手机号无效");
        }
        return number;
    }

    private JsonObject readyBind(LoanServer.Req r) {
        Account a = me(r);
        JsonObject p = r.obj("reqParams");
        String card = checkHolder(a, str(p, "acc_no"), str(p, "id_card"), str(p, "id_holder"), str(p, "mobile"));
        JsonObject bank = bank(emptyToNull(str(p, "pay_code")), null);
        Ticket t = ticket("rz", a.userId);
        String given = emptyToNull(str(p, "trans_id"));
        if (given != null && !tickets.containsKey(given)) {
            tickets.remove(t.id);
            t.id = given;
            tickets.put(t.id, t);
        }
        t.card = card;
        t.bankCode = str(bank, "code");
        t.mobile = str(p, "mobile").trim();
        sendSms(t.mobile, "银行卡认证支付绑定");
        return ok(obj("trans_id", t.id));
    }

    private JsonObject confirmBind(LoanServer.Req r) {
        JsonObject p = r.obj("reqParams");
        Ticket t = pending(r, "rz", str(p, "trans_id"));
        String reason = checkSms(t.mobile, str(p, "sms_code"));
        if (reason != null) {
            throw err("100013", reason);
        }
        tickets.remove(t.id);
        JsonObject bind = addBind(me(r), t);
        return ok(obj("bindId", str(bind, "bindId"), "trans_id", t.id));
    }

    private JsonObject readyAgreement(LoanServer.Req r) {
        Account a = me(r);
        JsonObject p = r.obj("reqParams");
        String card = checkHolder(a, str(p, "CardNum"), str(p, "CertNo"), str(p, "CusName"), str(p, "PhoneNum"));
        Ticket t = ticket("xy", a.userId);
        t.card = card;
        t.mobile = str(p, "PhoneNum").trim();
        t.appNo = r.str("reqId");
        sendSms(t.mobile, "协议支付签约");
        return ok(obj("unique_code", t.id));
    }

    private JsonObject confirmAgreement(LoanServer.Req r) {
        Account a = me(r);
        JsonObject p = r.obj("reqParams");
        Ticket t = pending(r, "xy", str(p, "uniqueCode"));
        String reason = checkSms(t.mobile, str(p, "smsCode"));
        if (reason != null) {
            throw err("100013", reason);
        }
        tickets.remove(t.id);
        JsonObject bind = addBind(a, t);
        a.agreements.add(obj("uniqueCode", t.id, "contractNo", first(str(p, "contractNo"), t.appNo), "cardNum", t.card,
                "phoneNum", t.mobile, "bindId", str(bind, "bindId"), "createTime", nowText()));
        return ok(obj("bindId", str(bind, "bindId"), "contractNo", str(p, "contractNo")));
    }

    private Ticket pending(LoanServer.Req r, String kind, String id) {
        Ticket t = id == null ? null : tickets.get(id);
        if (t == null || !kind.equals(t.kind) || !t.userId.equals(r.session.userId)) {
            throw err("100096", "交易不存在或已失效");
        }
        return t;
    }

    private JsonObject addBind(Account a, Ticket t) {
        for (JsonObject b : a.binds) {
            if (str(b, "cardNum").equals(t.card)) {
                return b;
            }
        }
        String code = t.bankCode;
        if (code == null) {
            for (JsonObject c : a.cards) {
                if (str(c, "bankNumber2").equals(t.card)) {
                    code = str(c, "bankCode");
                }
            }
        }
        JsonObject bind = obj("id", nextId++, "bindId", "BD" + hex(8), "cardNum", t.card, "phoneNum", t.mobile,
                "bankCode", code, "certNo", aesEncrypt(a.idNo), "cusName", a.realName, "transId", t.id, "STATUS", 1,
                "createTime", nowText(), "updateTime", nowText());
        a.binds.add(bind);
        return bind;
    }

    private JsonObject bindList(LoanServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : me(r).binds) {
            JsonObject bind = b.deepCopy();
            for (JsonObject c : me(r).cards) {
                if (str(bind, "bankCode") == null && str(c, "bankNumber2").equals(str(bind, "cardNum"))) {
                    bind.addProperty("bankCode", str(c, "bankCode"));
                }
            }
            list.add(bind);
        }
        return ok(list);
    }

    private App byPutout(LoanServer.Req r, String putoutNo) {
        for (App app : apps.values()) {
            if (putoutNo != null && putoutNo.equals(app.putoutNo) && app.userId.equals(r.session.userId)) {
                return app;
            }
        }
        return null;
    }

    private JsonObject repaymentSchedule(LoanServer.Req r) {
        App app = myApp(r, r.str("contractNo"));
        if (app.putoutNo == null) {
            throw err("100100", "该借款尚未放款");
        }
        JsonArray schedule = new JsonArray();
        int paid = 0;
        int overdue = 0;
        int unpaid = 0;
        BigDecimal due = BigDecimal.ZERO;
        String next = null;
        for (Term t : app.terms) {
            BigDecimal penalty = penalty(t);
            boolean isPaid = "1".equals(t.status);
            boolean late = !isPaid && t.payDate.isBefore(LocalDate.now());
            String status = isPaid ? "1" : late ? "3" : t.status;
            if (isPaid) {
                paid++;
            } else {
                unpaid++;
                overdue += late ? 1 : 0;
                due = due.add(termAmount(t));
                next = next == null ? t.payDate.toString() : next;
            }
            schedule.add(obj("currentTerm", String.valueOf(t.no), "payDate", t.payDate.toString(), "payStatus", status,
                    "payAble", isPaid || "2".equals(t.status) ? "N" : "Y", "amountRepayment", money(termAmount(t)),
                    "corpRepayment", money(t.corp), "inteRepayment", money(t.inte), "corpInteRepayment", money(penalty),
                    "payAmount", isPaid ? money(t.corp.add(t.inte)) : "0.00", "payCorp", isPaid ? money(t.corp) : "0.00",
                    "payInte", isPaid ? money(t.inte) : "0.00"));
        }
        JsonObject erong = obj("channel", "erong", "contractNo", app.appNo, "loanAmount", money(app.amount),
                "productId", app.cpType, "productName", cpName(app), "repaymentAmount", money(due),
                "unpaidTerm", String.valueOf(unpaid), "overdueTerm", String.valueOf(overdue), "paidTerm", String.valueOf(paid),
                "nextPayDate", next, "putoutNo", app.putoutNo, "payScheduleList", schedule);
        return ok(obj("loanAmountAll", money(app.amount), "erong", erong));
    }

    private JsonObject transCount(LoanServer.Req r) {
        App app = byPutout(r, r.str("putoutNo"));
        if (app == null) {
            throw err("100101", "借据不存在");
        }
        int n = 0;
        for (Term t : app.terms) {
            n += "2".equals(t.status) ? 1 : 0;
        }
        return ok(obj("num", String.valueOf(n)));
    }

    private JsonObject readyPay(LoanServer.Req r) {
        Account a = me(r);
        JsonObject bind = null;
        for (JsonObject b : a.binds) {
            if (str(b, "bindId").equals(r.str("bind_id"))) {
                bind = b;
            }
        }
        if (bind == null) {
            throw err("100097", "绑卡信息不存在");
        }
        BigDecimal amount = decimal(r.str("txn_amt"));
        if (amount == null || amount.signum() <= 0) {
            throw err("100098", "还款金额无效");
        }
        Ticket t = ticket("pay", a.userId);
        t.bindId = str(bind, "bindId");
        t.mobile = str(bind, "phoneNum");
        t.amount = amount.setScale(2, RoundingMode.HALF_UP);
        t.businessNo = "BN" + hex(6);
        sendSms(t.mobile, "还款");
        return ok(obj("trans_id", t.id, "business_no", t.businessNo, "trade_date", nowText()));
    }

    private JsonObject confirmPay(LoanServer.Req r) {
        Ticket t = r.str("trans_id") == null ? null : tickets.get(r.str("trans_id"));
        if (t == null || !"pay".equals(t.kind) || !t.userId.equals(r.session.userId) || !t.businessNo.equals(r.str("business_no"))) {
            throw no("交易不存在或已失效");
        }
        BigDecimal amount = decimal(r.str("txn_amt"));
        if (amount == null || amount.compareTo(t.amount) != 0) {
            throw no("还款金额与验证码申请时不一致");
        }
        App app = byPutout(r, r.str("putoutNo"));
        if (app == null) {
            throw no("借据不存在");
        }
        String reason = checkSms(t.mobile, r.str("smsCode"));
        if (reason != null) {
            throw no(reason);
        }
        List<Term> settle = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (Term term : app.terms) {
            if (sum.compareTo(amount) >= 0) {
                break;
            }
            if (!"1".equals(term.status)) {
                settle.add(term);
                sum = sum.add(termAmount(term));
            }
        }
        if (settle.isEmpty() || sum.compareTo(amount) != 0) {
            throw no("还款金额与待还期次不符");
        }
        tickets.remove(t.id);
        for (Term term : settle) {
            term.status = "1";
            term.paidTime = nowText();
        }
        if (currentTerm(app) != null && "1".equals(currentTerm(app).status)) {
            if ("000401".equals(app.cpType)) {
                app.carStatus = "Q";
            }
            app.listStatus = "040";
        }
        return ok(null);
    }

    // ---------------------------------------------------------------------------- uploads and files

    private int storeFiles(LoanServer.Req r, String type, String appNo, List<String> types) {
        int n = 0;
        for (Multipart.Part part : r.files) {
            if (part.data.length == 0) {
                continue;
            }
            FileRec f = new FileRec();
            f.id = hex(8);
            f.userId = r.session.userId;
            f.appNo = emptyToNull(appNo);
            f.type = types != null && n < types.size() ? types.get(n) : type;
            f.name = part.filename;
            f.contentType = part.contentType;
            f.data = part.data;
            f.time = nowText();
            files.put(f.id, f);
            n++;
        }
        return n;
    }

    private JsonObject uploadAvatar(LoanServer.Req r) {
        if (storeFiles(r, "AVATAR", null, null) == 0) {
            throw err("100110", "请选择图片");
        }
        String id = null;
        for (FileRec f : files.values()) {
            if (f.userId.equals(r.session.userId) && "AVATAR".equals(f.type)) {
                id = f.id;
            }
        }
        me(r).avatar = id;
        return ok(new JsonPrimitive(fileUrl(r.base, id)));
    }

    private JsonObject uploadCert(LoanServer.Req r) {
        String type = r.str("uploadType");
        if (!Arrays.asList("SFZ", "YHK", "YHMP", "GZZM").contains(type)) {
            throw err("100111", "不支持的证件类型: " + type);
        }
        if ("SFZ".equals(type) && me(r).idNo == null) {
            throw err("100081", "请先完成实名认证");
        }
        if (storeFiles(r, type, r.str("appNo"), null) == 0) {
            throw err("100110", "请选择图片");
        }
        return ok(null);
    }

    private JsonObject uploadImages(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        List<String> types = new ArrayList<>();
        for (String code : (r.str("uploadType") == null ? "" : r.str("uploadType")).split(",")) {
            String fileTypeId = code.trim().split("-")[0];
            if (code.trim().isEmpty()) {
                continue;
            }
            if (!fileTypeId.matches("\\d{1,9}")) {
                throw err("100112", "图片类型无效: " + code);
            }
            types.add("IMG" + fileTypeId);
        }
        int files = 0;
        for (Multipart.Part part : r.files) {
            files += part.data.length > 0 ? 1 : 0;
        }
        if (files == 0 || files != types.size()) {
            throw err("100112", "图片与类型数量不符");
        }
        storeFiles(r, null, app.appNo, types);
        return ok(null);
    }

    private JsonObject images(LoanServer.Req r) {
        App app = myApp(r, r.str("appNo"));
        List<String> wanted = Arrays.asList((r.str("fileTypeId") == null ? "" : r.str("fileTypeId")).split(","));
        JsonArray list = new JsonArray();
        for (FileRec f : files.values()) {
            if (app.appNo.equals(f.appNo) && f.type.startsWith("IMG") && wanted.contains(f.type.substring(3))) {
                list.add(obj("fileTypeId", Integer.parseInt(f.type.substring(3)), "url", fileUrl(r.base, f.id)));
            }
        }
        return ok(list);
    }

    private JsonObject uploadFace(LoanServer.Req r) {
        Account a = me(r);
        App app = myApp(r, r.str("appNo"));
        if (a.idNo == null) {
            throw err("100081", "请先完成实名认证");
        }
        if (r.str("realName") != null && !a.realName.equals(r.str("realName").trim())) {
            throw err("100094", "姓名与实名信息不符");
        }
        if (emptyToNull(r.str("clientCardNo")) != null && !a.idNo.equals(identityOf(r.str("clientCardNo")))) {
            throw err("100095", "身份证号与实名信息不符");
        }
        if (storeFiles(r, "RLTX", app.appNo, null) == 0) {
            throw err("100113", "未收到人脸图片");
        }
        return ok(null);
    }

    private static String fileUrl(String base, String id) {
        return base + "/files/" + id;
    }

    private LoanServer.Reply file(LoanServer.Req r) {
        String id = r.path.substring("files/".length()).split("/")[0];
        FileRec f = files.get(id);
        if (f == null) {
            return LoanServer.Reply.json(404, obj("errorDesc", "文件不存在"));
        }
        LoanServer.Reply reply = new LoanServer.Reply();
        reply.body = f.data;
        reply.type = contentType(f);
        return reply;
    }

    private static String contentType(FileRec f) {
        byte[] d = f.data;
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 4 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        String name = f.name == null ? "" : f.name.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return f.contentType != null && !f.contentType.startsWith("multipart/") ? f.contentType : "application/octet-stream";
    }

    private boolean hasFile(Account a, String type) {
        return countFiles(a, type, null) > 0;
    }

    private int countFiles(Account a, String type, String appNo) {
        int n = 0;
        for (FileRec f : files.values()) {
            if (a.userId.equals(f.userId) && f.type.startsWith(type) && (appNo == null || appNo.equals(f.appNo))) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------------------- static pages, admin

    private static String staticPageName(String path) {
        for (String prefix : new String[]{"openstatic/h5/", "asssets/inner/openstatic/h5/", "assets/inner/openstatic/h5/"}) {
            if (path.startsWith(prefix) && path.endsWith(".html")) {
                return path.substring(prefix.length(), path.length() - ".html".length());
            }
        }
        return null;
    }

    private LoanServer.Reply staticPage(String name, String base) {
        if (name.startsWith("agreement_")) {
            for (JsonElement e : data.getAsJsonArray("agreements")) {
                JsonObject a = e.getAsJsonObject();
                if (("agreement_" + str(a, "agreementType")).equals(name)) {
                    return LoanServer.Reply.html(200, Html.page(str(a, "title"), Html.paragraphs(strings(a.getAsJsonArray("paragraphs")))));
                }
            }
        }
        JsonElement page = data.getAsJsonObject("pages").get(name);
        if (page == null) {
            return LoanServer.Reply.html(404, Html.page("页面不存在", "<p>" + Html.esc(name) + "</p>"));
        }
        JsonObject p = page.getAsJsonObject();
        List<String> lines = strings(p.getAsJsonArray("paragraphs"));
        if (name.equals("supportInfoTemplate")) {
            for (JsonElement b : data.getAsJsonArray("banks")) {
                lines.add(str(b.getAsJsonObject(), "bankName"));
            }
        } else if (name.equals("Planning")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("products").entrySet()) {
                JsonObject prod = e.getValue().getAsJsonObject();
                lines.add(str(prod, "name") + "：" + prod.get("minAmount").getAsString() + "～" + prod.get("maxAmount").getAsString()
                        + "元，可选" + str(prod, "terms") + "期，年利率" + productRate(prod).toPlainString() + "%");
            }
            // the app's own link: its manifest opens the car-loan application (CarInfoActivity) for it
            return LoanServer.Reply.html(200, Html.page(str(p, "title"), Html.paragraphs(lines)
                    + "<p><a href=\"careloan://carinfo\">申请车e贷</a></p>"));
        }
        return LoanServer.Reply.html(200, Html.page(str(p, "title"), Html.paragraphs(lines)));
    }

    /** What the server holds for the account of a phone (no password), or null. */
    JsonObject state(String phone, String base) {
        Account a = byPhone(phone);
        if (a == null) {
            return null;
        }
        JsonObject o = obj("userId", a.userId, "phone", a.phone, "channel", a.channel, "created", a.created,
                "lastLogin", a.lastLogin, "realName", a.realName, "idNo", a.idNo, "idAddress", a.idAddress,
                "p2pRegistered", a.p2pRegistered, "tradePwdSet", a.tradePwd != null, "avatar", a.avatar == null ? null : fileUrl(base, a.avatar));
        o.add("personal", personInfo(a));
        o.add("quality", a.quality == null ? JsonNull.INSTANCE : a.quality.deepCopy());
        o.add("cars", GSON.toJsonTree(a.cars));
        o.add("cards", GSON.toJsonTree(a.cards));
        o.add("binds", GSON.toJsonTree(a.binds));
        o.add("agreements", GSON.toJsonTree(a.agreements));
        JsonArray fileList = new JsonArray();
        for (FileRec f : files.values()) {
            if (a.userId.equals(f.userId)) {
                fileList.add(obj("id", f.id, "type", f.type, "appNo", f.appNo, "name", f.name, "size", f.data.length,
                        "url", fileUrl(base, f.id), "time", f.time));
            }
        }
        o.add("files", fileList);
        JsonArray appList = new JsonArray();
        for (App app : apps.values()) {
            if (a.userId.equals(app.userId)) {
                JsonObject ao = obj("appNo", app.appNo, "cpType", app.cpType, "step", stepOf(app), "listStatus", listStatus(app),
                        "confirmed", app.confirmed, "isReg", app.isReg, "authFlag", app.authFlag, "contractSigned", app.contractSigned,
                        "facePassed", app.facePassed, "submitted", app.submitted, "channelId", app.channelId,
                        "drivingSchoolName", app.schoolName, "amount", app.amount == null ? null : money(app.amount),
                        "term", app.term, "termLmt", app.termLmt == null ? null : money(app.termLmt), "putoutNo", app.putoutNo);
                JsonArray terms = new JsonArray();
                for (Term t : app.terms) {
                    terms.add(obj("no", t.no, "payDate", t.payDate.toString(), "amount", money(termAmount(t)), "status", t.status,
                            "paidTime", t.paidTime));
                }
                ao.add("terms", terms);
                appList.add(ao);
            }
        }
        o.add("applications", appList);
        return o;
    }

    // ---------------------------------------------------------------------------- small helpers

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static void addIf(JsonObject o, String key, String value) {
        if (value != null && !value.isEmpty()) {
            o.addProperty(key, value);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.isEmpty() ? null : s;
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static JsonArray reverse(JsonArray list) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : list) {
            items.add(e);
        }
        Collections.reverse(items);
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(e);
        }
        return out;
    }

    @SafeVarargs
    private static <T> T first(T... values) {
        for (T v : values) {
            if (v != null && !(v instanceof String && ((String) v).trim().isEmpty())) {
                return v;
            }
        }
        return null;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String lastSegment(LoanServer.Req r) {
        String p = r.path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private static BigDecimal decimal(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int integer(String s) {
        BigDecimal d = decimal(s);
        return d == null ? -1 : d.intValue();
    }

    /** An amount without trailing zeros: 6000.00 → "6000", 6000.50 → "6000.5". */
    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private long seconds(String key) {
        return data.get(key).getAsLong();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String nowText() {
        return dateTime(new Date());
    }

    private static String dateTime(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static boolean isPhone(String s) {
        return s != null && s.trim().matches("1\\d{10}");
    }

    private static boolean isMd5(String s) {
        return s != null && s.matches("[0-9a-fA-F]{32}");
    }

    /** An 18-character resident identity number with a valid date and check character. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]") || birth(id) == null) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static LocalDate birth(String id) {
        if (id == null || id.length() < 14) {
            return null;
        }
        try {
            LocalDate d = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return d.isAfter(LocalDate.now()) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int ageOf(String id) {
        return (int) ChronoUnit.YEARS.between(birth(id), LocalDate.now());
    }

    private static String gender(Account a) {
        if (a.idNo == null) {
            return null;
        }
        return (a.idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    private static String mask(String id) {
        return id == null ? null : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }

    private static String maskPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String maskCard(String card) {
        return card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4);
    }

    /** The identity number in a value that is plain or AES-encrypted once or more (the app sends both). */
    private static String identityOf(String value) {
        String v = value == null ? null : value.trim();
        for (int round = 0; round < 4 && v != null && !v.isEmpty(); round++) {
            if (v.toUpperCase().matches("\\d{17}[0-9X]")) {
                return v.toUpperCase();
            }
            v = aesDecrypt(v);
        }
        return null;
    }

    static String aesEncrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.US_ASCII)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.US_ASCII)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
