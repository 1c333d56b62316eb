/*
 * Shows a repayment confirmation popup for a set of instalments paid from one bound bank card,
 * using a two-step SMS flow. Callers set the schedule list, bank info and loan number first, and
 * then call setPayListInfo. That call runs bindData, which totals the amount, looks up the card's
 * bank and fills the views. Tapping the code button in the countdown view sends a signed prepare
 * request, and its response is kept in singResponse. Confirming sends the entered code with that
 * response's ids in a second signed request, notifies OnRefreshData on result code 1 or 2, and
 * closes the popup after any outcome.
 */
package com.telsarix.eloan.careloan.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.bean.BankInfoBin;
import com.telsarix.eloan.careloan.bean.PayBankInfo;
import com.telsarix.eloan.careloan.config.BankIcons;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetPayListResponse;
import com.telsarix.eloan.careloan.network.response.PaySingResponse;
import com.telsarix.eloan.careloan.util.BankBinDao;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.pop.BasePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.functions.Action1;

public class PayAccountSurePop extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    /**
     * Optional; while it is null, results are only shown as toasts.
     */
    OnRefreshData onRefreshData;

    List<GetPayListResponse.PayScheduleList> payScheduleLists;
    GetPayListResponse.PayListInfo payListInfo;
    PayBankInfo bankInfo;
    /**
     * Set only by a successful code request; confirmRePayBank refuses to run while it is null and
     * reads trans_id and business_no from it.
     */
    PaySingResponse singResponse;
    CountDownView2 countDownView2;
    TextView tv_ensure;
    /**
     * Sent as putoutNo on confirm; it stays empty if setPutoutNo is never called.
     */
    String putoutNo = "";
    /**
     * Total of the selected instalments, formatted to two decimals by getPayMsg; shown on screen
     * and sent as txn_amt in both requests.
     */
    private String repaymentAmount = "";
    private String repayTerms = "";
    BaseActivity activity;

    public PayAccountSurePop(Activity context) {
        super(context);
        // The cast requires the host to be a BaseActivity, whose subscribeWithCallback and
        // progress dialog drive both requests.
        activity = (BaseActivity) context;
        bindEvent();
    }


    @Override
    protected Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 500);
    }

    @Override
    public Animation getExitAnimation() {
        return getTranslateAnimation(0, 500, 500);
    }

    @Override
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_sure, null);
        return popupView;
    }

    @Override
    public View getAnimView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    private void bindEvent() {
        // The code view is wired only if popupView is already inflated when the constructor
        // reaches here; otherwise countDownView2 stays null.
        if (popupView != null) {
            countDownView2 = (CountDownView2) findViewById(R.id.et_identity_code);
            countDownView2.setOnServerListener(new CountDownView2.OnGetServerCode() {
                @Override
                public void getServerCode() {
                    getValidateCode();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ensure:
                confirmRePayBank();
                break;
        }
    }

    private void getValidateCode() {
        // Does nothing until setPayListInfo has run; bankInfo must also be set, since its bind id
        // is read.
        if (payListInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("txn_amt", repaymentAmount);
            params.put("bind_id", bankInfo.getBindId());
            RequestBody body = RequestSigner.sign(params);
            activity.subscribeWithCallback(ApiManager.getInstance().readyRzPay(body), new Action1<PaySingResponse>() {
                @Override
                public void call(PaySingResponse paySingResponse) {
                    activity.dismissProgressDialog();
                    // Kept for confirmRePayBank, which takes trans_id and business_no from it; a
                    // later code request overwrites it.
                    singResponse = paySingResponse;
                    ToastUtils.show(activity, "获取验证码成功");
                    // The countdown starts only on success; the error callbacks just show the
                    // message.
                    countDownView2.countDown();
                }
            }, new BaseActivity.ResultCallback() {
                @Override
                public void onException(ApiException e) {
                    ToastUtils.show(activity, e.getErrorMessage());
                }

                @Override
                public void onResultError(ApiException e) {
                    ToastUtils.show(activity, e.getErrorMessage());
                }
            });
        }
    }

    private void bindData() {
        // payScheduleLists must be set before this runs, because getPayMsg iterates it.
        if (bankInfo != null) {
            getPayMsg();
            try {
                // Any exception from opening the bank database is caught, so the lookup below
                // still runs.
                BankBinDao.init(activity, "bankbin.db");
            } catch (Exception e) {
            }
            // Maps the card number to a bank record whose name supplies both the label text and
            // the icon.
            BankInfoBin bankInfoBin = BankBinDao.queryBankInfo(activity, bankInfo.getCardNum());
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            tv_ensure = (TextView) popupView.findViewById(R.id.tv_ensure);
            tv_ensure.setText("还款");
            tv_ensure.setOnClickListener(this);
            ((TextView) popupView.findViewById(R.id.tv_pay_money)).setText(repaymentAmount);
            ((TextView) popupView.findViewById(R.id.bank_name)).setText(bankInfoBin.getBankname() + "(" + getCardNum(bankInfo.getCardNum()) + ")");
            ((ImageView) popupView.findViewById(R.id.bank_img)).setImageResource(BankIcons.getBankIcon(bankInfoBin.getBankname()));
        }
    }

    /**
     * Returns the last four characters of the card number, so 6222021234567890 gives 7890; a null
     * or empty number gives an empty string.
     */
    private String getCardNum(String cardNum) {
        String num = "";
        if (!TextUtils.isEmpty(cardNum)) {
            num = cardNum.substring(cardNum.length() - 4, cardNum.length());
        }
        return num;
    }

    private void confirmRePayBank() {
        // An empty code is rejected before the check that a code was requested, so when both are
        // missing the enter-code message is shown.
        String smsCode = countDownView2.getEditText().getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(activity, "请输入验证码");
            return;
        }
        if (singResponse == null) {
            ToastUtils.show(activity, "请先获取验证码");
            return;
        }
        // The request ties the entered code to the earlier prepare call through trans_id and
        // business_no, and repeats the amount sent then.
        Map<String, String> params = new HashMap<>();
        params.put("putoutNo", putoutNo);
        params.put("trans_id", singResponse.getData().getTrans_id());
        params.put("smsCode", smsCode);
        params.put("toPhone", bankInfo.getPhoneNum());
        params.put("txn_amt", repaymentAmount);
        params.put("business_no", singResponse.getData().getBusiness_no());
        RequestBody body = RequestSigner.sign(params);
        activity.subscribeWithCallback(ApiManager.getInstance().confirmRzPay(body), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse apiResponse) {
                // Result code 1 means completed and 2 means accepted but still processing; both
                // notify the listener, while any other code only shows a failure toast.
                if ("1".equals(apiResponse.getResultCode())) {
                    ToastUtils.show(activity, "操作成功");
                    if (onRefreshData != null) {
                        onRefreshData.onActivityBack();
                    }

                } else if ("2".equals(apiResponse.getResultCode())) {
                    ToastUtils.show(activity, "操作成功,正在处理中");
                    if (onRefreshData != null) {
                        onRefreshData.onActivityBack();
                    }
                } else {
                    ToastUtils.show(activity, "处理失败");
                }
                // The popup closes for every result code, and the error callbacks below also close
                // it, so a retry needs the popup shown again.
                dismiss();
            }
        }, new BaseActivity.ResultCallback() {
            @Override
            public void onException(ApiException e) {
                ToastUtils.show(activity, e.getErrorMessage());
                dismiss();
            }

            @Override
            public void onResultError(ApiException e) {
                ToastUtils.show(activity, e.getErrorMessage());
                dismiss();
            }
        });
    }

    /**
     * Sums each instalment's amount as a double and joins the term numbers: amounts 100.5 and 200
     * with terms 1 and 2 give repaymentAmount 300.50 and repayTerms 1,2.
     */
    private void getPayMsg() {
        repayTerms = "";
        double repaymentAmount1 = 0;
        for (GetPayListResponse.PayScheduleList payScheduleList : payScheduleLists) {
            repaymentAmount1 += Double.valueOf(payScheduleList.getAmountRepayment());
            repayTerms += payScheduleList.getCurrentTerm() + ",";
        }
        repaymentAmount = String.format("%.2f", repaymentAmount1);
        // Drops the trailing comma left by the loop.
        repayTerms = repayTerms.substring(0, repayTerms.length() - 1);
    }

    public void setPayScheduleList(List<GetPayListResponse.PayScheduleList> payLists) {
        payScheduleLists = payLists;
    }

    public void setBankInfo(PayBankInfo info) {
        bankInfo = info;
    }

    public void setPutoutNo(String putoutNo) {
        this.putoutNo = putoutNo;
    }

    /**
     * Must be the last setter called, because it runs bindData, which reads the schedule list and
     * bank info set earlier.
     */
    public void setPayListInfo(GetPayListResponse.PayListInfo pay) {
        payListInfo = pay;
        bindData();
    }

    public void setOnRefreshData(OnRefreshData onRefreshData) {
        this.onRefreshData = onRefreshData;
    }

    public interface OnRefreshData {
        void onActivityBack();
    }
}
