/*
 * Collects a phone number for a bank card received in the intent extra "bank_info", then adds the
 * card or shows the service agreement popup. refreshStatus re-fetches the registration status into
 * statusInfo on every resume. The form base class enables the next button only while the phone
 * validator accepts the input. On a valid click, a registered status leads to bindBank, which
 * opens BankInfoActivity or DriveEnsureActivity depending on "is_add_bank"; any other status,
 * including null, shows the popup.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.ERegisterResponse;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.certification.DriveEnsureActivity;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.widget.ServicePopup;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.activity.ActivityStack;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 银行卡绑定首页
 */
public class BankValidateActivity extends FormBaseActivity {

  @BindView(R.id.et_phone)
  ValidateEditText mEtPhone;
  @BindView(R.id.btn_next)
  TextView mBtnNext;

  /**
   * Created on the first popup request and reused after that, so its agree listener is attached
   * only once.
   */
  private ServicePopup servicePopup;

  private BankResponse.FaceBankInfo bankInfo;

  /**
   * Null until the first status response arrives; the click handler treats null the same as not
   * registered.
   */
  private ERegisterResponse.StatusInfo statusInfo;

  /**
   * Captured from the field when next is clicked and read by bindBank for the request.
   */
  private String phone;

  @Override
  protected void initView() {
    super.initView();
    if(getIntent()!=null){
       // The fragment is always drawn in the bound scheme; a missing extra gives a null card,
       // which leaves its texts empty.
       bankInfo = (BankResponse.FaceBankInfo) getIntent().getSerializableExtra("bank_info");
       BankInfoFragment fragment = (BankInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_bank_info);
       fragment.updateBankInfo(true,bankInfo);
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Fetched on every resume, so coming back to this screen updates statusInfo before the next
    // click is handled.
    refreshStatus();
  }

  private void refreshStatus() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("userId", User.getUserId());
    subscribeQuiet(ApiManager.getInstance().checkERegister(RequestSigner.sign(map)),
        response -> statusInfo = new Gson().fromJson(response.getData(), ERegisterResponse.StatusInfo.class));
  }

  @Override
  protected void initForm() {
    mEtPhone.setValidator(new PhoneValidator());
    addEditText(mEtPhone);
    // The button starts disabled, and onFormComplete and onFormIncomplete toggle it as the phone
    // field's validity changes.
    disableButton(mBtnNext);
  }

  @Override
  protected void onFormIncomplete() {
    disableButton(mBtnNext);
  }

  @Override
  protected void onFormComplete() {
    enableButton(mBtnNext);
  }

  @Override
  protected void initData() {
    setTitleWithBack(getString(R.string.title_bind_bank));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bank_validate;
  }

  @OnClick({R.id.btn_next, R.id.tv_support_bank})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_support_bank:
        Navigator.openSupportInfo(activity);
        break;
      case R.id.btn_next:
        if (isAllValid()) {
          phone = mEtPhone.getText().toString();
          // Example: a status with isRegister true goes straight to bindBank; a null status or
          // isRegister false shows the popup.
          if (statusInfo != null && statusInfo.isRegister()) {
            bindBank();
          } else {
            showServicePopup();
          }
        }
        break;
    }
  }

  private void showServicePopup() {
    // This activity is pushed onto ActivityStack each time the popup is shown.
    ActivityStack.getInstance().push(BankValidateActivity.this);
    if (servicePopup == null) {
      servicePopup = new ServicePopup(activity);
      servicePopup.setAgreeListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The agree listener only acts when the status is both registered and waiting for
          // confirmation: it shows a toast and fetches the status again. In every other state it
          // does nothing.
          if (BankValidateActivity.this.statusInfo != null && BankValidateActivity.this.statusInfo.isRegister() && BankValidateActivity.this.statusInfo.isWaitEnsure()) {
            showToast("开户正在确认中，请稍后重试");
            refreshStatus();
          }
        }
      });
    }
    servicePopup.showPopupWindow();
  }

  private void bindBank() {
    // The bank code, name, card number and file come from bankInfo, and the card type is a fixed
    // label.
    subscribeQuiet(ApiManager.getInstance().addBankCard(phone, bankInfo.getBankCode(), bankInfo.getBankName(), bankInfo.getCardNo(), "储蓄卡", bankInfo.getBankFile()), new Action1<ApiResponse>() {
      @Override
      public void call(ApiResponse apiResponse) {
        // With "is_add_bank" true the flow moves to BankInfoActivity; when it is false or missing,
        // it moves to DriveEnsureActivity.
        if (getIntent() != null && getIntent().getBooleanExtra("is_add_bank", false)) {
          Navigator.startActivity(BankValidateActivity.this.activity, BankInfoActivity.class);
        } else {
          Navigator.startActivity(BankValidateActivity.this.activity, DriveEnsureActivity.class);
        }
      }
    });
    // The popup is dismissed right after the request is subscribed, without waiting for the
    // response.
    if (servicePopup != null && servicePopup.isShowing()) {
      servicePopup.dismiss();
    }
  }
}
