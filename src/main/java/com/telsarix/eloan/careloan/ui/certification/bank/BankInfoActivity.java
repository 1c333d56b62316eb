/*
 * Shows a bank card passed in the launch bundle and works out whether the user still has to open
 * an account or only has to set a trade password. initView looks up the embedded BankInfoFragment,
 * then loadBankInfo renders the card and asks the server for the registration status. A registered
 * or pending status hides the next button and runs checkPlatformPwd, which goes on to
 * gotoSetTradePwd unless the flag is "1". Any other status leaves the button visible, and pressing
 * it runs submitBindCard. Every step reads the bankInfo field, which is set only in loadBankInfo.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.ERegisterResponse;
import com.telsarix.eloan.careloan.network.response.P2PRegisterResponse;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.PwdPaySetWebActivity;
import com.telsarix.eloan.careloan.ui.RegisterWebActivity;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.util.EncodeUtil;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.util.ServiceUtil;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Desc: 银行签约页面
 */
public class BankInfoActivity extends BaseTitleActivity {

  /**
   * Set in initView from the layout's fragment container; loadBankInfo calls updateBankInfo on it,
   * so that container id must be present in activity_bank.
   */
  private BankInfoFragment fragment;

  /**
   * 跳转界面时，存在银行信息的数据key
   */
  public static String BANK_INFO_KEY = "bankInfo";

  @BindView(R.id.tv_support_bank)
  AppCompatTextView tvSupportBank;

  @BindView(R.id.btn_next)
  AppCompatTextView btnNext;

  /**
   * Card read from the args bundle under BANK_INFO_KEY; submitBindCard and gotoSetTradePwd read
   * its phone number and card number.
   */
  BankResponse.FaceBankInfo bankInfo;

  @Override
  protected void initView() {
    // The fragment must be looked up before loadBankInfo runs, because that method calls
    // updateBankInfo on it.
    fragment = (BankInfoFragment) getSupportFragmentManager().findFragmentById(
        R.id.fragment_bank_info);
    loadBankInfo();

  }

  private void loadBankInfo() {
    // With no args bundle or no card entry, nothing runs: the fragment keeps its layout text and
    // no status query is made.
    if(getArgsBundle() !=null){
      bankInfo = (BankResponse.FaceBankInfo) getArgsBundle().get(BANK_INFO_KEY);
      if(bankInfo != null){
        // Passing true selects the fragment's bound colour scheme (white text, bg_bank
        // background).
        fragment.updateBankInfo(true,bankInfo);
        // The card number goes into the app-wide static field before the status query;
        // submitBindCard sets the same value again after a successful registration.
        BaseApplication.appKey = bankInfo.getCardNo();
        queryBindStatus();
      }
    }

  }

  /**
   * Decides the button state from the server's registration status: empty data changes nothing, an
   * unparsable null result shows the button, registered or waiting-for-confirmation hides it and
   * checks the password, anything else shows it.
   */
  private void queryBindStatus() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("userId", User.getUserId());
    subscribeWithCallbackFlag(ApiManager.getInstance().checkERegister(RequestSigner.sign(map)),
        response -> {
          String data = response.getData();
          // An empty data string leaves the button in whatever state the layout gave it.
          if (!TextUtils.isEmpty(data)) {
            ERegisterResponse.StatusInfo statusInfo = new Gson().fromJson(data, ERegisterResponse.StatusInfo.class);
            // Shown first, so every branch that does not hide it ends with it visible.
            this.btnNext.setVisibility(View.VISIBLE);
            if (statusInfo == null) {
              btnNext.setVisibility(View.VISIBLE);
            } else {
              if (statusInfo.isRegister()) {
                btnNext.setVisibility(View.GONE);
                checkPlatformPwd();
              } else {
                // Example: isRegister false and isWaitEnsure true gives a toast, hides the button
                // and checks the password, the same path as a registered user.
                if(statusInfo.isWaitEnsure()){
                  ToastUtils.show(activity,"开户正在确认");
                  btnNext.setVisibility(View.GONE);
                  checkPlatformPwd();

                }else{
                  btnNext.setVisibility(View.VISIBLE);
                }

              }
            }
          }
        },new BaseActivity.ResultCallback() {
          // Both failure callbacks show the button, so a failed status query still lets the user
          // submit.
          @Override
          public void onException(ApiException exception) {
            btnNext.setVisibility(View.VISIBLE);
          }

          @Override
          public void onResultError(ApiException exception) {
            btnNext.setVisibility(View.VISIBLE);
          }
        },false);
  }

  @Override
  protected void initData() {
    setTitleWithBack(getString(R.string.bank));

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bank;
  }

  @OnClick({R.id.btn_next, R.id.tv_support_bank})
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.tv_support_bank:
        openSupportBankInfo();
        break;
      case R.id.btn_next:
        submitBindCard();
        break;
    }
  }
  /**
   * Builds the page address from ServiceUtil's base URL plus a fixed path and opens it in
   * WebActivity with a fixed title.
   */
  private void openSupportBankInfo(){
    // 跳转后台控制内容的web页面
    Intent intent = new Intent(activity,WebActivity.class);
    intent.putExtra(AppConstants.webUrlKey,ServiceUtil.getBaseUrl() + "/asssets/inner/openstatic/h5/supportInfoTemplate.html");
    intent.putExtra(AppConstants.webTitleKey,"支持银行");
    Navigator.startIntent(activity, intent);
  }
  /**
   * Reached only from queryBindStatus, so bankInfo is already non-null here. The response string
   * is parsed as a JSON object, and its bindFlg member is read as a string.
   */
  private void checkPlatformPwd() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("action", "erong-cfss-phss/newRegister/queryPlatformPwd");
    map.put("appNo", User.getAppNo());
    map.put("channelNum", "Android");
    map.put("userId", User.getUserId());
    postRequest(map, response -> {
      String stringData = response.getStringData();
      // Example: bindFlg "0" or any other value except "1" leads to gotoSetTradePwd; with "1"
      // nothing more happens. If bindFlg is absent, get returns null and getAsString throws.
      if(!"1".equals(new JsonParser().parse(stringData).getAsJsonObject().get("bindFlg").getAsString())){
          this.gotoSetTradePwd();
      }
    });
  }

  /**
   * Requests the trade-password form, reads its address from the "form" member and opens
   * PwdPaySetWebActivity with the card's phone number.
   */
  private void gotoSetTradePwd() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("action", "erong-cfss-phss/newRegister/setTradePwd");
    map.put("appNo", User.getAppNo());
    map.put("channelNum", "Android");
    map.put("userId", User.getUserId());
    postRequest(map, response -> {
      String stringData = response.getStringData();
      String url = new JsonParser().parse(stringData).getAsJsonObject().get("form").getAsString();
      // 交易密码url
      Intent intent = new Intent(activity, PwdPaySetWebActivity.class);
      intent.putExtra("PHONE_NUM",bankInfo.getPhoneNum());
      intent.putExtra(AppConstants.webUrlKey, url);
      Navigator.startIntent(activity, intent);
      // Finishing removes this screen, so going back from the password page does not return here.
      finish();
    });
  }

  /**
   * 正式提交绑卡
   */
  private void submitBindCard(){
      // The stored login password and the user's name are both passed through EncodeUtil.encrypt
      // before the map is signed. The phone number, card number and "Android" travel as separate
      // arguments.
      HashMap<String, Object> map = new HashMap<>();
      String userPwd = UserStore
          .getString2(activity, "user_pwd");
      String encodedPwd = EncodeUtil.encrypt(userPwd);
      map.put("userId", User.getUserId());
      map.put("password", encodedPwd);
      map.put("userName",EncodeUtil.encrypt(User.getUser().getName()));
      subscribeQuiet(ApiManager.getInstance().registerP2p(bankInfo.getPhoneNum(),bankInfo.getCardNo(),"Android",
          RequestSigner.sign(map)), (Action1<P2PRegisterResponse>) response -> {
        // Runs only on a successful response. The data string is used as the URL for
        // RegisterWebActivity, and this screen then closes.
        BaseApplication.appKey = bankInfo.getCardNo();
          Navigator.startActivityWithExtra(activity,
                RegisterWebActivity.class, AppConstants.webUrlKey,
                response.getData());
        activity.finish();
      });


  }
}
