/*
 * Screen where a user binds a bank card. The card can come from the bound card fetched at start,
 * from bank-card OCR, or from typing, and each source fills the shared faceBankInfo. That object
 * drives the shown card type, the BankInfoFragment and whether Next is enabled. CardNumberWatcher
 * regroups typed digits into fours and looks up bank details in a local BIN database opened in
 * initView. On Next the card is checked for length, prior binding and credit type, then against
 * the server's supported-bank list; on a match, faceBankInfo, now carrying a bank code and any OCR
 * image file, goes to BankValidateActivity.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import okhttp3.RequestBody;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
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
import com.telsarix.eloan.careloan.bean.BankInfoBin;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.config.AccountState;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetBindBankCardResponse;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.network.response.SupportBankResponse;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.certification.BaseOcrActivity;
import com.telsarix.eloan.careloan.ui.certification.DriveEnsureActivity;
import com.telsarix.eloan.careloan.util.BankBinDao;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.ListUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.facedetect.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 绑定银行卡
 */

public class BindBankActivity extends BaseOcrActivity {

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

  /**
   * Found in initView and changed only through showBankInfo and resetBankInfo, which are also the
   * only places that enable or disable Next.
   */
  private BankInfoFragment bankInfoFragment;
  /**
   * Result of the latest BIN lookup made by CardNumberWatcher; null when the typed digits matched
   * nothing.
   */
  private BankInfoBin bankInfoBin;
  /**
   * Card data that Next acts on; null until the bound card, an OCR result or a BIN match fills it,
   * and replaced whenever any of those arrives.
   */
  private BankResponse.FaceBankInfo faceBankInfo;
  /**
   * Photo saved from the last decoded OCR image; matchSupportBank copies it into faceBankInfo, so
   * it is null there if no image was decoded.
   */
  private File cardImageFile;

  @Override
  protected void initData() {
    setTitle(getString(R.string.title_bind_bank));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bind_bank;
  }

  @Override
  protected void initView() {
    // The personal-info request carries a signed body built from an empty parameter map, and only
    // the name is read from its result.
    RequestBody requestBody = RequestSigner.sign(new HashMap<>());
    subscribeWithFlag(ApiManager.getInstance().getPersonalInfo2(requestBody),
        new Action1<GetPersonInfoResponse>() {
          @Override
          public void call(GetPersonInfoResponse response) {
            PersonInfo info = response.getData();
            if (info != null) {
              mTvName.setText(info.getName());
            }
          }
        },
        false);

    // Loads any card already bound so its number, type and details are filled in and Next is
    // enabled without retyping.
    subscribeWithErrorAction(ApiManager.getInstance().getBindBankCard(),
        new Action1<GetBindBankCardResponse>() {
          @Override
          public void call(GetBindBankCardResponse response) {
            GetBindBankCardResponse.BankCard bankCard = response.getData();
            if (bankCard != null) {
              // If CardNumberWatcher is attached by the time this runs, setting the text also runs
              // its BIN lookup; either way faceBankInfo is rebuilt below from the server's values.
              mEtCard.setText(CommonUtils.groupByFour(bankCard.getBankNumber2()));
              mTvBankName.setText(bankCard.getBankType());

              faceBankInfo = new BankResponse.FaceBankInfo();
              faceBankInfo.setBankName(bankCard.getBankName());
              faceBankInfo.setCardType(bankCard.getBankType());
              faceBankInfo.setCardNo(bankCard.getBankNumber2());
              faceBankInfo.setCardName(bankCard.getBankName());
              // fromInput true leaves the card field as set just above instead of rewriting it.
              showBankInfo(faceBankInfo, true);
            }
          }
        },
        new ApiSubscriber() {
          // A result error also goes to handleAuthError, while an exception only dismisses the
          // progress dialog.
          @Override
          protected void onResultError(ApiException apiException) {
            dismissProgressDialog();
            handleAuthError(apiException);
          }

          @Override
          protected void onException(ApiException apiException) {
            dismissProgressDialog();
          }
        });

    mEtCard.addTextChangedListener(new CardNumberWatcher());
    bankInfoFragment =
        (BankInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_bank_info);
    mTvAddDate.setText(CommonUtils.formatToday());
    try {
      // Opens the BIN database that CardNumberWatcher queries; a failure is only printed, so the
      // screen still opens.
      BankBinDao.init(activity, "bankbin.db");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick({ R.id.btn_next, R.id.iv_card_camera, R.id.tv_support_bank }) public void onClick(
      View v) {
    switch (v.getId()) {
      case R.id.btn_next:
        if (faceBankInfo != null) {
          String cardNo = mEtCard.getText().toString();
          if (cardNo != null && !"".equals(cardNo)) {
            // The length includes separator spaces, so "1234 5678 9" (11 characters, 9 digits)
            // passes, while ten characters or fewer are rejected.
            if (cardNo.length() <= 10) {
              showToast("银行卡输入错误");
              return;
            }
            // An account that already has a bound card skips validation; after the toast,
            // DriveEnsureActivity opens 2000 ms later through a delayed post on the toolbar.
            if (AccountState.isBankBound()) {
              showToast(getString(R.string.tip_already_bind));
              toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                  Navigator.startActivity(activity, DriveEnsureActivity.class);
                }
              }, 2000);
            } else {
              // mTvBankName holds the card type, since showBankInfo writes getCardType into it,
              // and that text is what the credit check reads.
              if (isCreditCard(getTextTrimmed(mTvBankName))) {
                showToast("暂不支持信用卡");
                return;
              }

              // The supported-bank list is fetched on every press; matching also stores the bank
              // code and image file on faceBankInfo before it is passed on.
              subscribeQuiet(ApiManager.getInstance().getSupportBank2(),
                  new Action1<SupportBankResponse>() {
                    @Override
                    public void call(SupportBankResponse supportBankResponse) {
                      boolean isSupport =
                          matchSupportBank(supportBankResponse.getData(), faceBankInfo.getBankName());
                      if (isSupport) {
                        Navigator.startBankInfoActivity(activity, BankValidateActivity.class, faceBankInfo);
                      } else {
                        showToast("暂不支持该银行卡");
                      }
                    }
                  });
            }
          }
        }
        break;
      case R.id.iv_card_camera:
        BindBankCameraPermissions.requestCameraPermission(this);
        break;
      case R.id.tv_support_bank:
        Navigator.openSupportInfo(activity);
        break;
      default:
        break;
    }
  }

  /**
   * True when the text contains either of the two credit-card keywords; null or empty text counts
   * as not credit.
   */
  private boolean isCreditCard(String cardType) {
    return !TextUtils.isEmpty(cardType) && (cardType.contains("信用") || cardType.contains("贷记"));
  }

  /**
   * Starts the base class's OCR camera in bank-card mode.
   */
  public void openBankCardCamera() {
    startOcr(OcftOCRType.OcftOCRCameraBankCard);
  }

  /**
   * Explains why the camera is needed, then opens the app's permission settings.
   */
  public void onCameraPermissionDenied() {
    showToast("识别身份证和银行卡需要此权限");
    Navigator.openAppPermissionSettings(context);
  }

  /**
   * Substring match: bankName "Example Bank" matches an entry named "China Example Bank". Only the
   * first hit is used, and a null or empty list or an empty bankName gives false.
   */
  private boolean matchSupportBank(List<SupportBankResponse.SuppotBankInfo> supportBankList,
      String bankName) {
    boolean isSupport = false;
    if (!ListUtils.isEmpty(supportBankList)) {
      for (int i = 0; i < supportBankList.size(); i++) {
        SupportBankResponse.SuppotBankInfo bankInfo = supportBankList.get(i);
        if (!TextUtils.isEmpty(bankName) && bankInfo.getBankName().contains(bankName)) {
          isSupport = true;
          if (faceBankInfo == null) {
            faceBankInfo = new BankResponse.FaceBankInfo();
          }
          // Side effect: the matched code and the saved OCR file are stored on faceBankInfo, which
          // is created first if null.
          faceBankInfo.setBankCode(bankInfo.getCode());
          faceBankInfo.setBankFile(cardImageFile);
          break;
        }
      }
    }
    return isSupport;
  }

  @Override
  protected void handleOcrData(String data, byte[]... images) {
    Logger.withTag("ocr").debug(data);
    for (int i = 0; i < images.length; i++) {
      if (images[i] == null || images.length <= 0) {
        break;
      }
      Bitmap bitmap = BitmapFactory.decodeByteArray(images[i], 0, images[i].length);
      if (bitmap != null) {
        cardImageFile = BitmapUtils.saveBitmapToFile(context, bitmap);
        // With no recognition text the photo is still kept, but no card data or dialog follows.
        if (TextUtils.isEmpty(data)) {
          return;
        }
        faceBankInfo = new Gson().fromJson(data, BankResponse.FaceBankInfo.class);
        if (faceBankInfo != null) {
          // 确认识别出的卡号
          DialogFactory.createBankCardDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Rejecting the recognised number clears both the card data and the card field
              // (fromInput false).
              faceBankInfo = null;
              resetBankInfo(false);
            }
          }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Accepting shows the OCR data and writes its number into the card field.
              showBankInfo(faceBankInfo, false);
            }
          }, faceBankInfo.getCardNo()).show();
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the grant result on to BindBankCameraPermissions for the camera request.
    BindBankCameraPermissions.handleCameraPermissionResult(this, requestCode, grantResults);
  }

  /**
   * fromInput true keeps the typed text, since clearing the field from inside the watcher would
   * erase what the user is typing; in both cases Next is disabled.
   */
  private void resetBankInfo(boolean fromInput) {
    mTvBankName.setText("");
    if (!fromInput) {
      mEtCard.setText("");
    }
    bankInfoFragment.updateBankInfo(false, null);
    mBtnNext.setEnabled(false);
    mBtnNext.setBackgroundResource(R.drawable.disable_btn);
  }

  /**
   * The parameter hides the faceBankInfo field of the same name.
   */
  private void showBankInfo(BankResponse.FaceBankInfo faceBankInfo, boolean fromInput) {
    mTvBankName.setText(faceBankInfo.getCardType());
    if (!fromInput) {
      // Setting this text runs CardNumberWatcher at once, which can replace the faceBankInfo field
      // from a BIN lookup or reset the views; the lines below still use the parameter and enable
      // Next again.
      mEtCard.setText(CommonUtils.groupByFour(faceBankInfo.getCardNo()));
    }
    bankInfoFragment.updateBankInfo(true, faceBankInfo);
    mBtnNext.setEnabled(true);
    mBtnNext.setBackgroundResource(R.drawable.enable_btn);
  }

  /**
   * Regroups the card field into fours on every edit, then refreshes the bank info from a BIN
   * lookup on the cleaned text.
   */
  private class CardNumberWatcher implements TextWatcher {
    /**
     * Set before the watcher calls setText itself, so the nested afterTextChanged that call causes
     * returns at once instead of looping.
     */
    private boolean skipNextChange = false;
    private final String separator = " ";

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(Editable s) {
      formatCardNumber(s);
    }

    /**
     * Reads the field back after regrouping and removes the spaces, leaving only the entered
     * characters.
     */
    private String getCardNumberDigits() {
      String cardNums = mEtCard.getText().toString().trim();
      String numToCompare = cardNums.replaceAll(separator, "");
      return numToCompare;
    }

    private void formatCardNumber(Editable s) {
      if (skipNextChange) {
        skipNextChange = false;
        return;
      }

      skipNextChange = true;
      String originString = s.toString().trim();
      String cleanString = originString.replaceAll(separator, "");
      int inputLength = cleanString.length();
      StringBuilder cardNumBuilder = new StringBuilder();
      // A space follows the 4th, 8th, 12th and 16th characters unless that character is last:
      // "12345" becomes "1234 5", "1234" gets no trailing space, and 19 digits give 4-4-4-4-3 with
      // nothing inserted after the 16th.
      for (int i = 0; i < inputLength; i++) {
        cardNumBuilder.append(cleanString.charAt(i));
        if (i == 3 || i == 7 || i == 11 || i == 15) {
          if (i != inputLength - 1) cardNumBuilder.append(separator);
        }
      }

      int cardNumLength = cardNumBuilder.length();
      mEtCard.setText(cardNumBuilder.toString());
      mEtCard.setSelection(cardNumLength);

      String bankLimitDigits = getCardNumberDigits();
      if (!StringUtils.isEmpty(bankLimitDigits)) {
        // 根据银行卡bin匹配银行信息
        bankInfoBin = BankBinDao.queryBankInfo(activity, bankLimitDigits);
        // A miss clears the bank info but keeps the typed text; a hit replaces faceBankInfo,
        // discarding any bank code or image set by an earlier OCR result or support match.
        if (bankInfoBin == null) {
          resetBankInfo(true);
        } else {
          faceBankInfo = new BankResponse.FaceBankInfo();
          faceBankInfo.setBankName(bankInfoBin.getBankname());
          faceBankInfo.setCardType(bankInfoBin.getBanktype());
          faceBankInfo.setCardNo(bankLimitDigits);
          faceBankInfo.setCardName(bankInfoBin.getBankname());
          showBankInfo(faceBankInfo, true);
        }
      } else {
        // An empty field resets too, which disables Next.
        resetBankInfo(true);
      }
    }
  }
}
