/*
 * Lets a user bind a bank card for payment authorisation by typing it, scanning it or loading a
 * saved card, then confirming a signing request with an SMS code. The card field's watcher groups
 * the digits in fours and looks up the bank in a local BIN database. That lookup, the OCR result
 * dialog and the saved-card load all feed the shared faceBankInfo, and they enable or disable the
 * next button through fillBankInfo or resetBankInfo. Requesting a code first checks the bank
 * against the server's supported list, then sends a signed pre-sign request. The returned transId,
 * together with the card number and phone captured at that moment, gates submitSign. Submitting
 * sends the SMS code with that transId and closes the screen on success.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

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
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pingan.ocft.ocrlib.OcftOCRType;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.BankInfo;
import com.telsarix.eloan.careloan.bean.BankInfoBin;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.MyBankInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.SupportBankResponse;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.ui.certification.BaseOcrActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.BankBinDao;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.ListUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.widget.CountDownView2;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.eloan.frame.util.ServiceUtil;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.facedetect.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class BindPayAuthActivity extends BaseOcrActivity {
    @BindView(R.id.tv_drive_name)
    TextView mTvName;
    @BindView(R.id.tv_card_no2)
    EditText mEtCard;
    @BindView(R.id.tv_bank_name2)
    TextView mTvBankName;
    @BindView(R.id.tv_add_date)
    TextView mTvAddDate;
    @BindView(R.id.btn_next)
    TextView mBtnNext;
    @BindView(R.id.tv_bind_title)
    TextView tvBindTitle;
    @BindView(R.id.et_phone)
    ValidateEditText etPhone;
    @BindView(R.id.et_identity_code)
    CountDownView2 etIdentityCode;

    /**
     * identityNum holds the encrypted identity number and userName the plain name, both copied
     * from stored user info when an argument bundle is present.
     */
    private String identityNum;
    private String userName;

    /**
     * Card details for the current card, set by the BIN lookup, the OCR result or
     * matchSupportBank. They are cleared when a lookup misses or a scanned card is rejected, and
     * requestSmsCode does nothing while this is null.
     */
    private BankResponse.FaceBankInfo faceBankInfo;
    private BankInfoBin bankInfoBin;

    private BankInfoFragment bankInfoFragment;
    @BindView(R.id.iv_card_camera)
    AppCompatImageButton ivCardCamera;
    @BindView(R.id.tv_support_bank)
    AppCompatTextView tvSupportBank;
    private BankInfo bankInfo;
    /**
     * The last image saved from OCR; matchSupportBank attaches it to faceBankInfo when the bank is
     * found in the supported list.
     */
    private File bankImageFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_repay_agree;
    }

    @Override
    protected void initView() {
        tvBindTitle.setText(R.string.bind_pay_auth_title);
        // This runs first because it attaches the card watcher and finds bankInfoFragment, which
        // fillBankInfo and resetBankInfo dereference.
        initListeners2();
        initUserInfo();

        loadUserBankCard();
    }

    private void loadUserBankCard(){
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userId", User.getUserId());
        parameters.put("action", "erong-cfss-phss/bankCard/getUserBankcardOne");
        postRequestWithCallback(parameters, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                MyBankInfo mBankInfo = JsonUtils.fromJson(response.getStringData(), MyBankInfo.class);
                // With no saved card number there is nothing to prefill, so the user is sent to
                // BindPayAgreeActivity with the bus bundle and this screen stays open.
                if(mBankInfo == null || StringUtils.isEmpty(mBankInfo.getBankNumber2())) {
                    Bundle bundle = getBusBundle();
                    Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, bundle);
                    return;
                }
                // This local object shadows the field; the field is set only when the setText
                // below runs the watcher's BIN lookup.
                BankResponse.FaceBankInfo faceBankInfo = new BankResponse.FaceBankInfo();
                faceBankInfo.setBankCode(mBankInfo.getBankCode());
                faceBankInfo.setBankName(mBankInfo.getBankName());
                faceBankInfo.setCardNo(mBankInfo.getBankNumber2());
                faceBankInfo.setCardType(mBankInfo.getBankType());
                faceBankInfo.setPhoneNum(mBankInfo.getPhoneNum());
                fillBankInfo(faceBankInfo, true);
                // This setText runs the card watcher, which regroups the number and either sets
                // the faceBankInfo field or resets the form.
                mEtCard.setText(mBankInfo.getBankNumber2());
            }
        }, new ResultCallback() {
            @Override
            public void onException(ApiException ex) {
                ToastUtils.show(activity, ex.getErrorMessage());
            }

            @Override
            public void onResultError(ApiException ex) {
                ToastUtils.show(activity, ex.getErrorMessage());
            }
        });
    }

    private void initUserInfo() {
        Bundle bundle = getArgsBundle();
        // Without an argument bundle no user details are read, leaving the name and phone fields
        // empty and identityNum null.
        if (bundle != null) {
            if (bundle.containsKey("bankinfo")) {
                bankInfo = (BankInfo) bundle.getSerializable("bankinfo");
            }
            UserInfo userInfo = AppPrefs.getUserInfo();
            if (userInfo != null) {
                CryptoHelper cryptoHelper = CryptoHelper.getInstance();
                this.identityNum = cryptoHelper.encrypt(userInfo.getIdentityNum());
                userName = userInfo.getName();
                mTvName.setText(userInfo.getName());
                etPhone.setText(User.getUser().getName());
            }
        }
    }

    private void initListeners2() {
        mEtCard.addTextChangedListener(new BankCardTextWatcher());
        bankInfoFragment = (BankInfoFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_bank_info);
        mTvAddDate.setText(CommonUtils.formatToday());
        // An exception from opening the BIN database is ignored, so the screen still loads.
        try {
            BankBinDao.init(activity, "bankbin.db");
        } catch (Exception e) {}

        etPhone.setValidator(new PhoneValidator());
        etIdentityCode.setOnServerListener(new CountDownView2.OnGetServerCode() {
            @Override
            public void getServerCode() {
                requestSmsCode();
            }
        });
    }

    @Override
    protected void handleOcrData(String ocrRes, byte[]... imageDatas) {
        Logger.withTag("ocr").log(ocrRes);
        // A null image entry ends the loop. Each decodable image is saved to bankImageFile in turn
        // and shows its own confirmation dialog, so the last one saved is kept.
        for (int i = 0; i < imageDatas.length; i++) {
            byte[] data = imageDatas[i];
            if (data != null && imageDatas.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    bankImageFile = BitmapUtils.saveBitmapToFile(context, bitmap);
                    // An empty OCR result keeps the saved image but returns before any card data
                    // is parsed, even if more images follow.
                    if (TextUtils.isEmpty(ocrRes)) {
                        return;
                    }
                    Gson gson = new Gson();
                    faceBankInfo = gson.fromJson(ocrRes, BankResponse.FaceBankInfo.class);
                    if (faceBankInfo != null) {
                        // The first listener rejects the scan, dropping the card details and
                        // clearing the typed number. The second accepts it and writes the scanned
                        // number into the field.
                        DialogFactory.createBankCardDialog(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                faceBankInfo = null;
                                resetBankInfo(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fillBankInfo(faceBankInfo, false);
                            }
                        }, faceBankInfo.getCardNo()).show();
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * The separator the watcher inserts; getCardNumber strips it out again.
     */
    private final String space = " ";

    /**
     * Keeps the card field grouped in fours and identifies the bank again after every edit.
     */
    private class BankCardTextWatcher implements TextWatcher {
        // Set while the watcher rewrites the text itself, so that change is skipped
        private boolean selfUpdating = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            formatCardNumber(s);
        }

        private void formatCardNumber(Editable s) {
            // The setText below calls afterTextChanged again synchronously; this check swallows
            // that nested call and clears the flag so the next user edit is handled.
            if (selfUpdating) {
                selfUpdating = false;
                return;
            }

            selfUpdating = true;
            // Spaces are removed first so the regrouping starts from the bare digits.
            String orgStr = s.toString().trim().replaceAll(space, "");
            int length = orgStr.length();
            StringBuilder builder = new StringBuilder();
            // Insert a space after every group of four digits
            for (int i = 0; i < length; i++) {
                builder.append(orgStr.charAt(i));
                // A space follows positions 3, 7, 11 and 15 unless that digit is the last one. For
                // example, '12345' becomes '1234 5', sixteen digits give four groups with no
                // trailing space, and nineteen digits give '1234 5678 9012 3456 789'.
                if ((i == 3 || i == 7 || i == 11 || i == 15) && i != length - 1) {
                    builder.append(" ");
                }
            }
            int selection = builder.length();
            mEtCard.setText(builder.toString());
            // The cursor always moves to the end, so an edit in the middle makes the caret jump.
            mEtCard.setSelection(selection);

            String cardNumber = getCardNumber();
            if (!StringUtils.isEmpty(cardNumber)) {
                // The lookup uses the bare digits. A miss clears faceBankInfo and disables next
                // without touching the typed number.
                bankInfoBin = BankBinDao.queryBankInfo(activity, cardNumber);
                if (bankInfoBin == null) {
                    faceBankInfo = null;
                    resetBankInfo(true);
                } else {
                    // A BIN match builds new card details without a bank code; matchSupportBank
                    // supplies the code later.
                    faceBankInfo = new BankResponse.FaceBankInfo();
                    faceBankInfo.setBankName(bankInfoBin.getBankname());
                    faceBankInfo.setCardType(bankInfoBin.getBanktype());
                    faceBankInfo.setCardNo(cardNumber);
                    faceBankInfo.setCardName(bankInfoBin.getBankname());
                    fillBankInfo(faceBankInfo, true);
                }
            } else {
                // An empty field also disables next.
                resetBankInfo(true);
            }
        }
    }

    private String getCardNumber() {
        return mEtCard.getText().toString().trim().replaceAll(space, "");
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_pay_agree));
    }

    @OnClick({R.id.btn_next, R.id.iv_card_camera, R.id.tv_support_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                submitSign();
                break;
            case R.id.iv_card_camera:
                startCameraOcr();
                break;
            case R.id.tv_support_bank:
                openSupportBankPage();
                break;
        }
    }

    /**
     * Opens the supported-bank list as a web page whose address is built from the service base
     * URL.
     */
    private void openSupportBankPage() {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(AppConstants.webUrlKey, ServiceUtil.getBaseUrl() + "/asssets/inner/openstatic/h5/" +
                "supportInfoTemplate.html");
        intent.putExtra(AppConstants.webTitleKey, "支持银行");
        Navigator.startIntent(activity, intent);
    }

    public void submitSign() {
        // transId exists only after a successful pre-sign request, so this blocks submitting
        // before a code was sent.
        if (StringUtils.isEmpty(transId)) {
            ToastUtils.show(activity, "请先获取验证码");
            return;
        }
        if (StringUtils.isEmpty(etIdentityCode.getEditText().getText().toString())) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }
        String card = getCardNumber();
        // cardNo and phone were captured just before transId could be set, so they are non-null
        // here. A change in either cancels the countdown and clears transId, so a new code must be
        // fetched.
        if (!cardNo.equals(card)) {
            ToastUtils.show(activity, "请重新获取验证码");
            etIdentityCode.cancelDown();
            transId = "";
            return;
        }
        String _phone = etPhone.getText().toString();
        if (!phone.equals(_phone)) {
            ToastUtils.show(activity, "请重新获取验证码");
            etIdentityCode.cancelDown();
            transId = "";
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sms_code", etIdentityCode.getEditText().getText().toString());
        params.put("trans_id", transId);
        final HashMap<String, Object> conditions = new HashMap<>();
        // reqId is a fixed prefix plus the current time in milliseconds, and the whole map is
        // signed before it is sent.
        conditions.put("reqId", "Android1223" + System.currentTimeMillis());
        conditions.put("reqSys", "yrph_android");
        conditions.put("reqParams", params);
        subscribeNetworkWithCallback(ApiManager.createService(ApiService.class)
                        .confirmSign(RequestSigner.sign(conditions)),
                new Action1<MyBaseResponse>() {
                    @Override
                    public void call(MyBaseResponse myBaseResponse) {
                        ToastUtils.show(activity, "签约成功");
                        activity.finish();
                    }
                }, new ResultCallback() {
                    @Override
                    public void onException(ApiException ex) {
                        ToastUtils.show(activity, ex.getErrorMessage());
                        // Both failure paths stop the countdown but keep transId, so the same code
                        // can be submitted again.
                        etIdentityCode.cancelDown();
                    }

                    @Override
                    public void onResultError(ApiException ex) {
                        ToastUtils.show(activity, ex.getErrorMessage());
                        etIdentityCode.cancelDown();
                    }
                });
    }

    /**
     * transId comes from the pre-sign response. cardNo and phone are the values it was requested
     * for, and submitSign compares them with the current fields.
     */
    private String transId;
    private String cardNo, phone;

    public void requestSmsCode() {
        // Nothing happens, and no message is shown, until card details exist from a BIN match, a
        // scan or the saved card.
        if (faceBankInfo != null) {
            String cardNum = mEtCard.getText().toString();
            if (cardNum == null || "".equals(cardNum)) {
                ToastUtils.show(activity, "银行卡不能为空");
                return;
            }
            // The length includes the grouping spaces: '1234 5678 9' is 11 characters and passes,
            // though it holds only 9 digits.
            if (cardNum.length() <= 10) {
                ToastUtils.show(activity, "银行卡输入错误");
                return;
            }
            if (!etPhone.getValidator().validate(etPhone.getText().toString())) {
                ToastUtils.show(activity, "手机号码输入错误");
                return;
            }

            // Only a bank found in the server's supported list moves on to the pre-sign request.
            subscribeQuiet(ApiManager.getInstance().getSupportBank2(), new Action1<SupportBankResponse>() {
                @Override
                public void call(SupportBankResponse supportBankResponse) {
                    if (matchSupportBank(supportBankResponse.getData(), faceBankInfo.getBankName())) {
                        requestBindReadySign();
                    } else {
                        ToastUtils.show(activity, "暂不支持该银行卡");
                    }
                }
            });
        }
    }

    private void requestBindReadySign() {
        // These snapshots are taken before the user-info check, even when no request follows.
        cardNo = getCardNumber();
        phone = etPhone.getText().toString();
        UserInfo userInfo = AppPrefs.getUserInfo();
        // Without stored user info no request is sent and no message is shown.
        if (userInfo == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // acc_no comes from faceBankInfo rather than cardNo, and pay_code is the bank code that
        // matchSupportBank filled in.
        params.put("acc_no", faceBankInfo.getCardNo());
        params.put("id_card", CryptoHelper.getInstance().encrypt(userInfo.getIdentityNum()));
        params.put("mobile", phone);
        params.put("id_holder", userInfo.getName());
        params.put("pay_code", faceBankInfo.getBankCode());
        params.put("trans_id", "Android" + System.currentTimeMillis());

        final HashMap<String, Object> conditions = new HashMap<>();
        conditions.put("reqId", "Android12" + System.currentTimeMillis());
        conditions.put("reqSys", "yrph_android");
        conditions.put("reqParams", params);

        subscribeNetwork(ApiManager.createService(ApiService.class).bindReadySign(RequestSigner.sign(conditions)),
                new Action1<MyBaseResponse>() {
                    @Override
                    public void call(MyBaseResponse myBaseResponse) {
                        // The server's trans_id becomes transId, which submitSign requires; the
                        // countdown starts only on this success.
                        transId = JsonUtils.getString(myBaseResponse.getStringData(), "trans_id");
                        ToastUtils.show(activity, "获取验证码成功");
                        etIdentityCode.countDown();
                    }
                });
    }

    public void startCameraOcr() {
        this.startOcr(OcftOCRType.OcftOCRCameraBankCard);
    }

    /**
     * Returns true at the first supported entry whose name contains the card's bank name; for
     * example, a listed 'City Commercial Bank Ltd' matches 'City Commercial Bank'. On a match it
     * writes the bank code and the last scanned image into the faceBankInfo field, creating it if
     * null. An empty bank name or an empty list returns false.
     */
    private boolean matchSupportBank(final List<SupportBankResponse.SuppotBankInfo> supportBanks, final String
            yourBankName) {
        if (!ListUtils.isEmpty(supportBanks)) {
            for (SupportBankResponse.SuppotBankInfo bankInfo : supportBanks) {
                if (!TextUtils.isEmpty(yourBankName) && bankInfo.getBankName().contains(yourBankName)) {
                    if (faceBankInfo == null) {
                        faceBankInfo = new BankResponse.FaceBankInfo();
                    }

                    faceBankInfo.setBankCode(bankInfo.getCode());
                    faceBankInfo.setBankFile(bankImageFile);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With skipCardNo true the typed number is kept, which lets the watcher clear the details
     * without wiping what the user is entering.
     */
    private void resetBankInfo(boolean skipCardNo) {
        mTvBankName.setText("");
        if (!skipCardNo) {
            mEtCard.setText("");
        }
        bankInfoFragment.updateBankInfo(false, null);
        mBtnNext.setEnabled(false);
        mBtnNext.setBackgroundResource(R.drawable.disable_btn);
    }

    /**
     * With skipCardNo false the number is written grouped, which runs the card watcher
     * synchronously. That watcher may replace the faceBankInfo field from the BIN lookup before
     * the lines below apply the passed object and enable next.
     */
    private void fillBankInfo(BankResponse.FaceBankInfo faceBankInfo, boolean skipCardNo) {
        mTvBankName.setText(faceBankInfo.getCardType());
        if (!skipCardNo) {
            mEtCard.setText(CommonUtils.groupByFour(faceBankInfo.getCardNo()));
        }
        bankInfoFragment.updateBankInfo(true, faceBankInfo);
        mBtnNext.setEnabled(true);
        mBtnNext.setBackgroundResource(R.drawable.enable_btn);
    }

    /**
     * Closes this screen when an event carries AppConstants.requestCodeFirst; it is delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<String> event) {
        if (event.getCode() == AppConstants.requestCodeFirst) {
            finish();
        }
    }
}
