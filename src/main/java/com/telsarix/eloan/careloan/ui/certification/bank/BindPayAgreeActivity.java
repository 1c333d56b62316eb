/*
 * Binds a repayment bank card. The screen prefills the user's name, phone and any card already on
 * record, then takes a card number that is typed or read by camera OCR. Typed numbers are grouped
 * in fours and looked up in a local bank-bin database to show the bank. The faceBankInfo field
 * carries the card's bank name, code, number and image file between the OCR, lookup, support-check
 * and save steps. Requesting a code checks the bank against the server's supported list, then
 * sends the bind request and keeps the returned unique code with the card and phone it was sent
 * for. Accepting the service popup runs a chain: confirm the agreement, save the card, get a risk
 * decision, then either register on the platform, set a trade password or finish.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.ocft.ocrlib.OcftOCRType;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.BankInfo;
import com.telsarix.eloan.careloan.bean.BankInfoBin;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.MyBankInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.network.response.ERegisterResponse;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.P2PRegisterResponse;
import com.telsarix.eloan.careloan.network.response.SupportBankResponse;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.PwdPaySetWebActivity;
import com.telsarix.eloan.careloan.ui.RegisterWebActivity;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.ui.certification.BaseOcrActivity;
import com.telsarix.eloan.careloan.ui.tip.TipFailActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.BankBinDao;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.EncodeUtil;
import com.telsarix.eloan.careloan.util.ListUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.widget.CountDownView2;
import com.telsarix.eloan.careloan.widget.ServicePopup;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.eloan.frame.util.ServiceUtil;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.facedetect.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 用于绑定还款卡的界面
 */

public class BindPayAgreeActivity extends BaseOcrActivity {

    /**
     * Fragment in the layout that shows the card details; fillCardInfo and resetCardInfo switch it
     * between filled and empty.
     */
    private BankInfoFragment bankInfoFragment;
    /**
     * State shared across the steps. The OCR result, the card-number watcher and matchSupportBank
     * all write it. validateBeforeSendCode and saveBankCard read it, and no code is requested
     * while it is null.
     */
    private BankResponse.FaceBankInfo faceBankInfo;
    /**
     * Result of the last bank-bin lookup for the typed number, or null when the prefix is unknown.
     */
    private BankInfoBin bankInfoBin;
    /**
     * Card photo saved from the last decoded OCR image; matchSupportBank attaches it to
     * faceBankInfo so saveBankCard can upload it.
     */
    private File cardImageFile;
    /**
     * Created lazily by showServicePopup and reused; registerPlatform dismisses it before leaving.
     */
    private ServicePopup servicePopup;
    /**
     * Optional card info passed in the launch bundle under "bankinfo"; it stays null when the key
     * is absent.
     */
    private BankInfo bankInfo;

    @BindView(R.id.tv_support_bank)
    AppCompatTextView tvSupportBank;
    @BindView(R.id.btn_next)
    TextView mBtnNext;
    @BindView(R.id.tv_card_no2)
    EditText mEtCard;
    @BindView(R.id.tv_bank_name2)
    TextView mTvBankName;
    @BindView(R.id.iv_card_camera)
    AppCompatImageButton ivCardCamera;
    @BindView(R.id.tv_drive_name)
    TextView mTvName;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.et_phone)
    ValidateEditText etPhone;
    @BindView(R.id.et_identity_code)
    CountDownView2 etIdentityCode;
    @BindView(R.id.tv_add_date)
    TextView mTvAddDate;

    /**
     * Name and encrypted ID number from the stored user info; both go into the bind-code request.
     */
    private String customerName;
    private String identityNo;
    /**
     * Token returned by the bind-code request. It stays null or empty until a code was sent, and
     * onNextClick clears it when the inputs changed, which forces a new code.
     */
    private String uniqueCode;

    /**
     * 手机号
     */
    private String phoneNum;
    /**
     * Card number (spaces removed) the last code was sent for. It is only set by sendBindSmsCode
     * and registerPlatform, so it is non-null whenever uniqueCode is set.
     */
    private String cardNo;

    /**
     * Separator that the watcher inserts between groups of four digits and that getCardNoText
     * strips out again.
     */
    private final String space = " ";

    @Override
    protected void initView() {
        // Views and listeners are set up before the bound card is loaded, so the card number
        // written by loadBoundBankCard passes through the formatting watcher.
        initViews();
        loadUserInfo();

        loadBoundBankCard();
    }

    /**
     * 加载已经绑定的银行卡
     */
    private void loadBoundBankCard() {
        // Asks the server for the user's single bound card; errors are ignored and the form simply
        // stays empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", User.getUserId());
        map.put("action", "erong-cfss-phss/bankCard/getUserBankcardOne");

        postRequestWithCallback(map, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                onSuccess(myBaseResponse);
            }

            public void onSuccess(MyBaseResponse o) {
                MyBankInfo info = JsonUtils.fromJson(o.getStringData(), MyBankInfo.class);
                // A missing response or an empty card number leaves the form as it is.
                if (info == null || StringUtils.isEmpty(info.getBankNumber2())) {
                    // no bound card yet: the card is bound on this screen
                } else {
                    // This local object only feeds the views. The field of the same name is filled
                    // when the card text below runs the watcher and its bank-bin lookup.
                    BankResponse.FaceBankInfo faceBankInfo = new BankResponse.FaceBankInfo();
                    faceBankInfo.setBankCode(info.getBankCode());
                    faceBankInfo.setBankName(info.getBankName());
                    faceBankInfo.setCardNo(info.getBankNumber2());
                    faceBankInfo.setCardType(info.getBankType());
                    faceBankInfo.setPhoneNum(info.getPhoneNum());
                    // fromDb is true here, so fillCardInfo leaves the card field alone and the raw
                    // number is set on the next line instead.
                    fillCardInfo(faceBankInfo, true);
                    mEtCard.setText(info.getBankNumber2());
                }
            }
        }, new ResultCallback() {
            @Override
            public void onException(ApiException e) {

            }

            @Override
            public void onResultError(ApiException e) {

            }
        });
    }

    private void loadUserInfo() {
        // Without launch arguments, neither the bank info nor the user's name, ID or phone is
        // filled in.
        Bundle bundle = getArgsBundle();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("bankinfo")) {
            bankInfo = (BankInfo) bundle.getSerializable("bankinfo");
        }

        UserInfo userInfo = AppPrefs.getUserInfo();
        if (userInfo == null) {
            return;
        }

        // The ID number is stored encrypted and sent in that form as CertNo when a code is
        // requested.
        identityNo = CryptoHelper.getInstance().encrypt(userInfo.getIdentityNum());
        customerName = userInfo.getName();

        mTvName.setText(userInfo.getName());
        // The phone field starts with the logged-in user's name value, the same value
        // checkRiskDecision sends as the mobile.
        etPhone.setText(User.getUser().getName());
    }

    private void initViews() {
        // The watcher must be attached before any text is set, so both loaded and OCR card numbers
        // get grouped and looked up.
        mEtCard.addTextChangedListener(new CardNoWatcher());
        bankInfoFragment = (BankInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_bank_info);
        mTvAddDate.setText(CommonUtils.formatToday());
        try {
            // Opens the local bank-bin database that the watcher queries. A failure is swallowed,
            // and the screen still opens.
            BankBinDao.init(activity, "bankbin.db");
        } catch (Exception e) {
        }

        etPhone.setValidator(new PhoneValidator());

        // Tapping the countdown's get-code control runs the checks in validateBeforeSendCode,
        // which may end up sending the SMS.
        etIdentityCode.setOnServerListener(new CountDownView2.OnGetServerCode() {
            @Override
            public void getServerCode() {
                validateBeforeSendCode();
            }
        });
    }

    @Override
    protected void handleOcrData(String jsonStr, byte[]... images) {
        Logger.withTag("ocr").info(jsonStr);
        // Each image is handled in turn, so with several images the last one that decodes sets
        // cardImageFile. A null image stops the loop.
        for (int i = 0; i < images.length; i++) {
            byte[] faceImage = images[i];
            if (faceImage == null || images.length <= 0) {
                break;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(faceImage, 0, faceImage.length);
            if (bitmap != null) {
                // The photo is saved before the JSON is checked, so a decodable image is kept even
                // when the OCR text is empty.
                cardImageFile = BitmapUtils.saveBitmapToFile(context, bitmap);
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                // The OCR JSON is read straight into faceBankInfo, then the user confirms the
                // recognised number in a dialog.
                faceBankInfo = new Gson().fromJson(jsonStr, BankResponse.FaceBankInfo.class);
                if (null != faceBankInfo) {
                    DialogFactory.createBankCardDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rejecting the result drops it; resetCardInfo(false) also empties the
                            // card field and disables Next.
                            faceBankInfo = null;
                            resetCardInfo(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting writes the grouped number into the field. That runs the
                            // watcher, which may replace faceBankInfo with a fresh bank-bin
                            // result, which matchSupportBank later completes.
                            fillCardInfo(faceBankInfo, false);
                        }
                    }, faceBankInfo.getCardNo()).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private String getCardNoText() {
        // Removes spaces, so "1234 5678 9012" becomes "123456789012"; this is the form sent to the
        // server and compared in onNextClick.
        return mEtCard.getText().toString().trim().replaceAll(space, "");
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.bind_bank_title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_repay_agree;
    }

    @OnClick({R.id.btn_next, R.id.iv_card_camera, R.id.tv_support_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_support_bank:
                openSupportBankPage();
                break;
            case R.id.btn_next:
                onNextClick();
                break;
            case R.id.iv_card_camera:
                startCardOcr();
                break;
            default:
                break;
        }
    }

    /**
     * 打开支持银行页面
     */
    private void openSupportBankPage() {
        Intent intent = new Intent(activity, WebActivity.class);
        // Opens a static supported-bank page under the configured base URL in the in-app web view.
        intent.putExtra(AppConstants.webUrlKey, ServiceUtil.getBaseUrl() + "/asssets/inner/openstatic/h5/supportInfoTemplate.html");
        intent.putExtra(AppConstants.webTitleKey, "支持银行");
        Navigator.startIntent(activity, intent);

    }

    /**
     * 创建订单前检查注册状态
     */
    private void checkRegisterStatus() {
        HashMap<String, Object> reqParamsInt = new HashMap<>();
        reqParamsInt.put("userId", User.getUserId());
        // Last step after a passing risk decision. The signed user id asks the server whether this
        // user is already registered.
        subscribeWithCallback(ApiManager.getInstance().checkERegister(RequestSigner.sign(reqParamsInt)), new Action1<ERegisterResponse>() {
            @Override
            public void call(ERegisterResponse eRegisterResponse) {
                onSuccess(eRegisterResponse);
            }

            public void onSuccess(ERegisterResponse d) {
                String data = d.getData();
                // Empty data ends the chain with no message.
                if (!TextUtils.isEmpty(data)) {
                    ERegisterResponse.StatusInfo info = new Gson().fromJson(data, ERegisterResponse.StatusInfo.class);
                    // With && binding tighter, registration is needed when the info is missing or
                    // the user is neither registered nor waiting for confirmation; otherwise the
                    // trade-password check follows.
                    if (info == null || !info.isRegister() && !info.isWaitEnsure()) {
                        registerPlatform();
                    } else {
                        checkPlatformPwdBind();
                    }
                }
            }
        }, new ResultCallback() {
            @Override
            public void onException(ApiException e) {
                ToastUtils.show(activity, e.getMessage());
            }

            @Override
            public void onResultError(ApiException e) {
                ToastUtils.show(activity, e.getMessage());
            }
        });
    }

    /**
     * 检查平台是否已绑定
     */
    private void checkPlatformPwdBind() {
        HashMap<String, Object> map = new HashMap<>();
        // Queries whether a platform trade password is already bound for this application number
        // and user.
        map.put("action", "erong-cfss-phss/newRegister/queryPlatformPwd");
        map.put("appNo", User.getAppNo());
        map.put("channelNum", "Android");
        map.put("userId", User.getUserId());

        postRequest(map, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                onSuccess(myBaseResponse);
            }

            public void onSuccess(MyBaseResponse o) {
                String stringData = o.getStringData();
                JsonParser jsonParser = new JsonParser();
                JsonElement element = jsonParser.parse(stringData);
                JsonObject asJsonObject = element.getAsJsonObject();
                // "1" means already bound, so a resultCodeB event is posted for other listeners
                // and the screen closes. Any other value leads to setTradePwd.
                String bindFlg = asJsonObject.get("bindFlg").getAsString();
                if ("1".equals(bindFlg)) {
                    Event event = new Event(AppConstants.resultCodeB, new String());
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    setTradePwd();
                }
            }
        });
    }

    /**
     * 设置绑定交易密码
     */
    private void setTradePwd() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "erong-cfss-phss/newRegister/setTradePwd");
        map.put("appNo", User.getAppNo());
        map.put("channelNum", "Android");
        map.put("userId", User.getUserId());

        postRequest(map, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                onSuccess(myBaseResponse);
            }

            public void onSuccess(MyBaseResponse o) {
                String stringData = o.getStringData();
                JsonParser jsonParser = new JsonParser();
                JsonElement element = jsonParser.parse(stringData);
                JsonObject asJsonObject = element.getAsJsonObject();
                // The server returns a "form" value, which is opened as the URL of the password
                // web page along with the phone field's text; this screen then closes.
                String form = asJsonObject.get("form").getAsString();
                Intent intent = new Intent(activity, PwdPaySetWebActivity.class);
                intent.putExtra("PHONE_NUM", etPhone.getText().toString());
                intent.putExtra(AppConstants.webUrlKey, form);
                Navigator.startIntent(activity, intent);
                finish();
            }
        });
    }

    private void registerPlatform() {
        HashMap<String, Object> signParams = new HashMap<>();
        // Re-reads the card and phone fields. The stored login password and the user name are
        // encrypted and signed along with the user id.
        cardNo = getCardNoText();
        phoneNum = etPhone.getText().toString();
        String uPwd = UserStore.getString2(activity, "user_pwd");
        String pwd = EncodeUtil.encrypt(uPwd);
        signParams.put("userId", User.getUserId());
        signParams.put("password", pwd);
        signParams.put("userName", EncodeUtil.encrypt(User.getUser().getName()));
        subscribeQuiet(ApiManager.getInstance().registerP2p(phoneNum, cardNo, "Android", RequestSigner.sign(signParams)), new Action1<P2PRegisterResponse>() {
            @Override
            public void call(P2PRegisterResponse p2PRegisterResponse) {
                onSuccess(p2PRegisterResponse);
            }

            public void onSuccess(P2PRegisterResponse d) {
                // The registered card number is kept in BaseApplication.appKey before the returned
                // registration page opens.
                BaseApplication.appKey = cardNo;
                Navigator.startActivityWithExtra(activity, RegisterWebActivity.class, AppConstants.webUrlKey, d.getData());
                if (servicePopup != null) {
                    servicePopup.dismiss();
                }
                // The popup is dismissed first so it does not stay attached to the closing
                // activity.
                activity.finish();
            }
        });
    }

    private void showServicePopup() {
        // Built once with its agree action, which starts confirmPayAgree2; later calls only show
        // it again.
        if (servicePopup == null) {
            servicePopup = new ServicePopup(activity);
            servicePopup.setAgreeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确认支付签约
                    confirmPayAgree2();
                }
            });
        }
        servicePopup.showPopupWindow();
    }

    /**
     * 确认签约
     */
    private void confirmPayAgree2() {

        HashMap<String, Object> params = new HashMap<>();
        // The typed SMS code is sent with the uniqueCode from the bind request, using the
        // application number as the contract number.
        params.put("smsCode", etIdentityCode.getEditText().getText().toString());
        params.put("uniqueCode", uniqueCode);
        params.put("contractNo", User.getAppNo());

        HashMap<String, Object> signParams = new HashMap<>();
        signParams.put("reqId", User.getAppNo());
        signParams.put("reqSys", "yrph_android");
        signParams.put("reqParams", params);

        subscribeNetworkWithCallback(ApiManager.createService(ApiService.class).confirmPayAgree(RequestSigner.sign(signParams)), new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                onSuccess(myBaseResponse);
            }

            public void onSuccess(MyBaseResponse o) {
                ToastUtils.show(activity, "认证支付签约成功");
                // Success saves the card, which starts the risk and registration chain.
                saveBankCard();
            }
        }, new ResultCallback() {
            @Override
            public void onException(ApiException e) {
                // On failure the countdown is cancelled, so the user can request a new code right
                // away.
                ToastUtils.show(activity, e.getMessage());
                if (etIdentityCode != null) {
                    etIdentityCode.cancelDown();
                }
            }

            @Override
            public void onResultError(ApiException e) {
                ToastUtils.show(activity, e.getMessage());
                if (etIdentityCode != null) {
                    etIdentityCode.cancelDown();
                }
            }
        });
    }

    /**
     * 点击下一步
     */
    public void onNextClick() {

        // No uniqueCode means no code was sent yet, or the last one was invalidated below.
        if (StringUtils.isEmpty(uniqueCode)) {
            ToastUtils.show(activity, "请先获取验证码");
            return;
        }

        if (StringUtils.isEmpty(etIdentityCode.getEditText().getText().toString())) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }


        String cardNo = getCardNoText();

        // this.cardNo and phoneNum are always set when uniqueCode is, because sendBindSmsCode sets
        // them before the request. If either input changed since then, the code is void and
        // uniqueCode is cleared.
        if (!this.cardNo.equals(cardNo)) {
            ToastUtils.show(activity, "请重新获取验证码");
            etIdentityCode.cancelDown();
            uniqueCode = "";
            return;
        }

        String phone = etPhone.getText().toString();

        if (!phoneNum.equals(phone)) {
            ToastUtils.show(activity, "请重新获取验证码");
            etIdentityCode.cancelDown();
            uniqueCode = "";
            return;
        }

        // All checks passed; the flow continues only when the user accepts the service popup.
        showServicePopup();
    }

    /**
     * 先请求服务器是否可以支持绑卡
     */
    public void validateBeforeSendCode() {

        // Returns silently until the card is known, either from a bank-bin match or from OCR.
        if (faceBankInfo == null) {
            return;
        }

        String cardNumber = mEtCard.getText().toString();

        if (cardNumber == null || "".equals(cardNumber)) {
            return;
        }
        // The length counts the spaces: nine digits give "1234 5678 9", 11 characters, and pass;
        // eight digits give "1234 5678", 9 characters, and are rejected.
        if (cardNumber.length() <= 10) {
            ToastUtils.show(activity, "银行卡输入错误");
            return;
        }

        if (!etPhone.getValidator().validate(etPhone.getText().toString())) {
            ToastUtils.show(activity, "手机号码输入错误");
            return;
        }

        // Fetches the supported-bank list each time; the SMS goes out only if the card's bank is
        // in it.
        subscribeQuiet(ApiManager.getInstance().getSupportBank2(), new Action1<SupportBankResponse>() {
            @Override
            public void call(SupportBankResponse supportBankResponse) {
                onSuccess(supportBankResponse);
            }

            public void onSuccess(SupportBankResponse d) {
                // The match also writes the bank code and card image into faceBankInfo, which
                // saveBankCard needs later.
                boolean isMatch = matchSupportBank(d.getData(), faceBankInfo.getBankName());
                if (isMatch) {
                    sendBindSmsCode();
                } else {
                    ToastUtils.show(activity, "暂不支持该银行卡");
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendBindSmsCode() {

        // Snapshot of card and phone for this code; onNextClick rejects a later change to either
        // one.
        cardNo = getCardNoText();
        phoneNum = etPhone.getText().toString();

        HashMap<String, Object> params = new HashMap<>();
        params.put("CardNum", getCardNoText());
        // The card is sent without spaces, the ID number encrypted, and the name as stored.
        params.put("CertNo", identityNo);
        params.put("CusName", customerName);
        params.put("PhoneNum", phoneNum);

        HashMap<String, Object> signParams = new HashMap<>();
        signParams.put("reqId", User.getAppNo());
        signParams.put("reqSys", "yrph_android");
        signParams.put("reqParams", params);
        subscribeNetworkWithCallback(ApiManager.createService(ApiService.class).bindPayAgree(RequestSigner.sign(signParams)), new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                onSuccess(myBaseResponse);
            }

            public void onSuccess(MyBaseResponse o) {
                // The unique_code from the response must be sent back with the SMS code in
                // confirmPayAgree2.
                uniqueCode = JsonUtils.getString(o.getStringData(), "unique_code");
                ToastUtils.show(activity, "获取验证码成功");
                // The countdown starts only on success; errors show a dialog instead.
                etIdentityCode.countDown();
            }
        }, new ResultCallback() {
            @Override
            public void onException(ApiException e) {
                showErrorDialog(e.getMessage());
            }

            @Override
            public void onResultError(ApiException e) {
                showErrorDialog(e.getMessage());
            }
        });
    }

    private void showErrorDialog(String msg) {
        Dialog errorDialog = DialogFactory.createBindBankDialog(activity, msg);
        errorDialog.show();
    }

    /**
     * 开始Ocr
     */
    public void startCardOcr() {
        startOcr(OcftOCRType.OcftOCRCameraBankCard);
    }

    /**
     * 匹配银行
     *
     * @param dataList 支持的银行列表
     * @param bankName 需要查找的银行名称
     * @return 是否支持该银行
     */
    private boolean matchSupportBank(List<SupportBankResponse.SuppotBankInfo> dataList, String bankName) {
        // An empty or missing list means no bank is supported.
        if (ListUtils.isEmpty(dataList)) {
            return false;
        }
        for (int j = 0; j < dataList.size(); j++) {
            SupportBankResponse.SuppotBankInfo node = dataList.get(j);
            // Substring match: a list entry named "X Bank Ltd" accepts a card bank named "X Bank".
            // An empty bank name never matches.
            if (TextUtils.isEmpty(bankName) || !node.getBankName().contains(bankName)) {
                continue;
            }

            if (faceBankInfo == null) {
                faceBankInfo = new BankResponse.FaceBankInfo();
            }

            // The first match supplies the server's bank code and attaches the saved card photo,
            // if any.
            faceBankInfo.setBankCode(node.getCode());
            faceBankInfo.setBankFile(cardImageFile);

            return true;
        }

        return false;
    }

    /**
     * Clears the bank name and the fragment and disables Next. The card field is emptied only when
     * the argument is false, which the watcher relies on so that it does not wipe what the user is
     * typing.
     */
    private void resetCardInfo(boolean clearNo) {
        mTvBankName.setText("");
        if (!clearNo) {
            mEtCard.setText("");
        }
        bankInfoFragment.updateBankInfo(false, null);
        mBtnNext.setEnabled(false);
        mBtnNext.setBackgroundResource(R.drawable.disable_btn);
    }

    /**
     * Shows the card's type as the bank label and enables Next. Only when fromDb is false is the
     * card field rewritten, grouped in fours. That happens for OCR, and it runs the watcher again.
     */
    private void fillCardInfo(BankResponse.FaceBankInfo cardInfo, boolean fromDb) {
        mTvBankName.setText(cardInfo.getCardType());
        if (!fromDb) {
            mEtCard.setText(CommonUtils.groupByFour(cardInfo.getCardNo()));
        }
        bankInfoFragment.updateBankInfo(true, cardInfo);
        mBtnNext.setEnabled(true);
        mBtnNext.setBackgroundResource(R.drawable.enable_btn);
    }

    private void saveBankCard() {

        // Uploads the card with the phone it was verified for, a fixed card-type label and the OCR
        // image file, which is null when no photo was taken.
        subscribeQuiet(ApiManager.getInstance().addBankCard(phoneNum,
                faceBankInfo.getBankCode(),
                faceBankInfo.getBankName(),
                faceBankInfo.getCardNo(),
                "储蓄卡", faceBankInfo.getBankFile()), new Action1<ApiResponse>() {

            @Override
            public void call(ApiResponse apiResponse) {
                onSuccess(apiResponse);
            }

            public void onSuccess(ApiResponse d) {
                checkRiskDecision();
            }
        });
    }

    private void checkRiskDecision() {
        // Without stored user info the risk request is sent with empty parameters.
        UserInfo info = AppPrefs.getUserInfo();
        HashMap<String, Object> params = new HashMap<>();

        if (info != null) {
            params.put("idNo", CryptoHelper.getInstance().encrypt(info.getIdentityNum()));
            params.put("cusName", info.getName());
            params.put("mobile", User.getUser().getName());
        }

        HashMap<String, Object> signParam = new HashMap<>();
        signParam.put("reqId", User.getAppNo());
        signParam.put("reqSys", "yrph_android");
        signParam.put("reqParams", params);

        subscribeNetworkWithCallback(ApiManager.createService(ApiService.class).checkTdQuery(RequestSigner.sign(signParam)), new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                onSuccess(myBaseResponse);
            }

            public void onSuccess(MyBaseResponse o) {
                // Empty data stops the chain silently. PASS continues to the registration check,
                // and any other decision opens the failure tip page.
                if (!StringUtils.isEmpty(o.getStringData())) {
                    String decision = JsonUtils.getString(o.getStringData(), "YRPH_DECISION");
                    if ("PASS".equals(decision)) {
                        checkRegisterStatus();
                    } else {
                        Intent mIntent = new Intent(activity, TipFailActivity.class);
                        mIntent.putExtra("borrow_info", "borrow_info");
                        dismissProgressDialog();
                        Navigator.startIntent(activity, mIntent);
                    }
                }
            }
        }, new ResultCallback() {
            @Override
            public void onException(ApiException e) {
                ToastUtils.show(activity, e.getMessage());
            }

            @Override
            public void onResultError(ApiException e) {
                // This error code is handled like a failed decision and opens the same tip page;
                // other errors are only shown as a toast.
                if (401011 == e.getCode()) {
                    Intent mIntent = new Intent(activity, TipFailActivity.class);
                    mIntent.putExtra("borrow_info", "borrow_info");
                    dismissProgressDialog();
                    Navigator.startIntent(activity, mIntent);
                } else {
                    ToastUtils.show(activity, e.getMessage());
                }
            }
        });
    }

    /**
     * Keeps the card field grouped in fours and updates the shown bank after each edit.
     */
    private class CardNoWatcher implements TextWatcher {
        private boolean isFormatting = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            formatCardNo(s);
        }

        private void formatCardNo(Editable s) {

            // Setting the text below calls afterTextChanged again. The flag makes that nested call
            // reset itself and return, so formatting runs once per edit and does not loop.
            if (isFormatting) {
                isFormatting = false;
                return;
            } else {
                isFormatting = true;
            }

            // Spaces are stripped and re-added after the 4th, 8th, 12th and 16th digits, but not
            // after the last digit: "1234567890123456" gives "1234 5678 9012 3456", and 19 digits
            // give "1234 5678 9012 3456 789".
            String inputStr = s.toString().trim().replaceAll(space, "");
            int len = inputStr.length();
            StringBuilder sbr = new StringBuilder();
            int i = 0;
            while (i < len) {
                sbr.append(inputStr.charAt(i));
                if ((i == 3 || i == 7 || i == 11 || i == 15) && i != len - 1) {
                    sbr.append(space);
                }
                i++;
            }

            int size = sbr.length();
            // Replacing the text would move the cursor, so it is placed back at the end.
            mEtCard.setText(sbr.toString());
            mEtCard.setSelection(size);

            String cardNo = getCardNoText();
            if (!StringUtils.isEmpty(cardNo)) {
                // The bank-bin lookup uses the digits only. An unknown prefix or an empty field
                // clears the bank display but keeps the typed text.
                bankInfoBin = BankBinDao.queryBankInfo(activity, cardNo);
                if (null == bankInfoBin) {
                    resetCardInfo(true);
                } else {
                    // A fresh object replaces any earlier one, so a bank code and image from an
                    // earlier support check are dropped until the next code request sets them
                    // again.
                    faceBankInfo = new BankResponse.FaceBankInfo();
                    faceBankInfo.setBankName(bankInfoBin.getBankname());
                    faceBankInfo.setCardType(bankInfoBin.getBanktype());
                    faceBankInfo.setCardNo(cardNo);
                    faceBankInfo.setCardName(bankInfoBin.getBankname());
                    fillCardInfo(faceBankInfo, true);
                }
            } else {
                resetCardInfo(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<String> message) {
        // Only resultCodeA closes this screen; other codes, including the resultCodeB this screen
        // posts, are ignored here.
        if (message.getCode() == AppConstants.resultCodeA) {
            finish();
        }
    }
}
