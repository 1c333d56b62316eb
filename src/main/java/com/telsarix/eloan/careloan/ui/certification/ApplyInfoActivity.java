/*
 * Shows progress through a five-step loan application and routes taps on steps two to five into
 * the matching screen. The current step code comes from the launch bundle's "status" entry or from
 * the getLoanStep request. That request runs once after initView, on pull-to-refresh, and when an
 * Event with code resultCodeB arrives on EventBus. Each source stores statusCode and calls
 * refreshStepViews, which restyles the items, the dividers and the percentage title. The bank step
 * chains two requests: an e-register status check, then a saved-card lookup that shows the card or
 * opens the binding agreement. EventBus registration starts in initView and ends in onDestroy.
 */
package com.telsarix.eloan.careloan.ui.certification;

import okhttp3.RequestBody;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.MyBankInfo;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.ERegisterResponse;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.certification.bank.BankInfoActivity;
import com.telsarix.eloan.careloan.ui.certification.bank.BindPayAgreeActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.ApplyInfoItem;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.facedetect.util.StringUtils;
import rx.functions.Action1;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so a pull on swfFresh reloads the step through onRefresh.
 */
public class ApplyInfoActivity extends BaseTitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The spinner is turned on by loadLoanStep before a request, and each outcome of that request
     * turns it off.
     */
    @BindView(R.id.swf_fresh)
    SwipeRefreshLayout swfFresh;
    @BindView(R.id.tv_apply_info_title)
    TextView           tvApplyInfoTitle;
    /**
     * The five step items are restyled together by refreshStepViews; items two to five also send
     * taps to OnClick.
     */
    @BindView(R.id.appy_step1)
    ApplyInfoItem      appyStep1;
    @BindView(R.id.appy_step2)
    ApplyInfoItem      appyStep2;
    @BindView(R.id.appy_step3)
    ApplyInfoItem      appyStep3;
    @BindView(R.id.appy_step4)
    ApplyInfoItem      appyStep4;
    @BindView(R.id.appy_step5)
    ApplyInfoItem      appyStep5;

    /**
     * The four dividers sit between consecutive steps; refreshStepViews shows a divider only when
     * the steps on both sides of it are lit.
     */
    @BindView(R.id.div_step1)
    View               divStep1;
    @BindView(R.id.div_step2)
    View               divStep2;
    @BindView(R.id.div_step3)
    View               divStep3;
    @BindView(R.id.div_step4)
    View               divStep4;

    /**
     * Read from UserStore under the app number on each resume; it stays false when nothing is
     * stored there.
     */
    boolean            hasPendingFlag = false;
    /**
     * Last known step code; while it is null or empty, refreshStepViews changes nothing.
     */
    private String     statusCode;

    /**
     * Codes A0000 to A0040 select the five styling branches, from 0% to 80% progress; any other
     * code leaves the step styles unchanged.
     */
    private final String codeStep0 = "A0000";
    private final String codeStep1 = "A0010";
    private final String codeStep2 = "A0020";
    private final String codeStep3 = "A0030";
    private final String codeStep4 = "A0040";

    @Override
    protected void initView() {
        swfFresh.setColorSchemeColors(getResources().getColor(R.color.guide_blue));
        swfFresh.setOnRefreshListener(this);
        // Registered here and unregistered in onDestroy, so onStepSaved receives events for the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        // Posted through divStep4, so the first load starts on a later main-thread pass rather
        // than inside initView.
        divStep4.post(new Runnable() {
            @Override
            public void run() {
                loadLoanStep(User.getAppNo());
            }
        });
        // A status passed in the launch bundle is shown at once; the posted load can later replace
        // it with the server's value.
        if (getArgsBundle() != null && getArgsBundle().containsKey("status")) {
            statusCode = getArgsBundle().getString("status");
            refreshStepViews();
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack("申请信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserStore.getObject(User.getAppNo()) != null) {
            // The cast requires the stored object to be a Boolean.
            hasPendingFlag = (boolean) UserStore.getObject(User.getAppNo());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same load, using the current app number.
        loadLoanStep(User.getAppNo());
    }

    /**
     * An empty app number skips the request and stops the spinner. Both failure paths show
     * the message and stop the spinner. Success with null data stops the spinner but keeps the old
     * status.
     */
    private void loadLoanStep(String appNo) {
        if (StringUtils.isEmpty(appNo)) {
            swfFresh.setRefreshing(false);
            return;
        }
        swfFresh.setRefreshing(true);
        // The action entry names the backend route, and appNo selects the application whose step
        // is returned.
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("action", "erong-cfss-phss/loanInfo/getLoanStep");
        params1.put("appNo", appNo);
        postRequestFull(params1, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                // The spinner is stopped before parsing, so it also stops when the data is null.
                swfFresh.setRefreshing(false);
                String statusJson = response.getStringData();
                if (statusJson != null) {
                    // The data is a JSON string whose status field is read. For example,
                    // {"status":"A0020"} sets statusCode to A0020, and the refresh then shows 40%.
                    statusCode = JsonUtils.getString(statusJson, "status");
                    refreshStepViews();
                }
            }
        }, new ResultCallback() {
            @Override
            public void onException(ApiException e) {
                ToastUtils.show(activity, e.getErrorMessage());
                swfFresh.setRefreshing(false);
            }

            @Override
            public void onResultError(ApiException e) {
                ToastUtils.show(activity, e.getErrorMessage());
                swfFresh.setRefreshing(false);
            }
        },false);
    }

    /**
     * Every known code sets all five items, all four dividers and the title, so repeated calls
     * leave no earlier styling behind.
     */
    private void refreshStepViews() {
        if (!StringUtils.isEmpty(statusCode)) {
            // Step one shows the stored name and identity note and is grayed first; the branches
            // below then give it its final style.
            UserInfo userInfo = AppPrefs.getUserInfo();
            if (userInfo != null) {
                appyStep1.setUserName(userInfo.getName(), userInfo.getIdentityNote());
                appyStep1.setGray();
            }
            // In each branch, finished steps are lit, the current step is gray but enabled, and
            // later steps are gray. For example, A0030 lights steps one to three, enables step
            // four, grays step five, shows dividers one and two, and titles 60%.
            if (codeStep0.equals(statusCode)) {
                appyStep1.setGrayEnable();
                divStep1.setVisibility(View.GONE);

                appyStep2.setGray();
                divStep2.setVisibility(View.GONE);
                appyStep3.setGray();
                divStep3.setVisibility(View.GONE);
                appyStep4.setGray();
                divStep4.setVisibility(View.GONE);
                appyStep5.setGray();
                // The percentage sits in an HTML font tag rendered by Html.fromHtml; it rises 20
                // points per code, from 0% to 80%.
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">0%</font>)"));
            } else if (codeStep1.equals(statusCode)) {
                appyStep1.setLight();
                divStep1.setVisibility(View.GONE);

                appyStep2.setGrayEnable();
                divStep2.setVisibility(View.GONE);
                appyStep3.setGray();
                divStep3.setVisibility(View.GONE);
                appyStep4.setGray();
                divStep4.setVisibility(View.GONE);
                appyStep5.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">20%</font>)"));
            } else if (codeStep2.equals(statusCode)) {
                appyStep1.setLight();

                divStep1.setVisibility(View.VISIBLE);

                appyStep2.setLight();
                divStep2.setVisibility(View.GONE);

                appyStep3.setGrayEnable();
                divStep3.setVisibility(View.GONE);
                appyStep4.setGray();
                divStep4.setVisibility(View.GONE);
                appyStep5.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">40%</font>)"));
            } else if (codeStep3.equals(statusCode)) {
                appyStep1.setLight();
                divStep1.setVisibility(View.VISIBLE);

                appyStep2.setLight();
                divStep2.setVisibility(View.VISIBLE);

                appyStep3.setLight();
                divStep3.setVisibility(View.GONE);

                appyStep4.setGrayEnable();
                divStep4.setVisibility(View.GONE);

                appyStep5.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">60%</font>)"));
            } else if (codeStep4.equals(statusCode)) {
                appyStep1.setLight();

                divStep1.setVisibility(View.VISIBLE);

                appyStep2.setLight();
                divStep2.setVisibility(View.VISIBLE);

                appyStep3.setLight();
                divStep3.setVisibility(View.VISIBLE);

                appyStep4.setLight();
                divStep4.setVisibility(View.GONE);

                appyStep5.setGrayEnable();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">80%</font>)"));
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_info;
    }

    /**
     * Step one has no click route; each tap runs whatever the matching case does, whatever the
     * item's current style.
     */
    @OnClick({ R.id.appy_step2, R.id.appy_step3, R.id.appy_step4, R.id.appy_step5 })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.appy_step2:

                // Step two opens PeriodInfoActivity only when getIsRealLoan is false; otherwise
                // the tap does nothing.
                boolean isRealLoan = User.getUser().getIsRealLoan();
                if (!isRealLoan) Navigator.startActivity(activity, PeriodInfoActivity.class);
                break;

            // Step three first fetches the personal info so the form can open prefilled.
            case R.id.appy_step3:
                openPersonInfo();
                break;

            // Step four starts the e-register check, which may lead on to the saved-card lookup.
            case R.id.appy_step4:
                checkBankSign();
                break;

            case R.id.appy_step5:
                Navigator.startActivity(activity, FaceValidateActivity.class);
                break;

        }
    }

    private void openPersonInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", User.getUserId());
        params.put("appNo", User.getAppNo());
        // The user id and app number are signed into the request body by RequestSigner.
        RequestBody body = RequestSigner.sign(params);
        subscribeWithCallback(
                ApiManager.getInstance().getPersonalInfo2(body),
                new Action1<GetPersonInfoResponse>() {
                    @Override
                    public void call(GetPersonInfoResponse response) {
                        // The fetched PersonInfo, which may be null, goes to CertBaseInfoActivity
                        // under personInfoKey.
                        PersonInfo personInfo = response.getData();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(CertBaseInfoActivity.personInfoKey, personInfo);
                        Navigator.startActivityWithBundle(activity, CertBaseInfoActivity.class, bundle);
                    }
                },
                new ResultCallback() {
                    // Both failure paths still open the form, only without a bundle.
                    @Override
                    public void onException(ApiException e) {
                        Navigator.startActivity(activity, CertBaseInfoActivity.class);
                    }

                    @Override
                    public void onResultError(ApiException e) {
                        Navigator.startActivity(activity, CertBaseInfoActivity.class);
                    }
                }
        );
    }

    private void checkBankCard() {
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put("userId", User.getUserId());
        params2.put("action", "erong-cfss-phss/bankCard/getUserBankcardOne");
        postRequest(params2, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                // A null parse result or an empty getBankNumber2 counts as having no saved card.
                final MyBankInfo myBankInfo = JsonUtils.fromJson(response.getStringData(), MyBankInfo.class);
                if (myBankInfo != null && !StringUtils.isEmpty(myBankInfo.getBankNumber2())) {
                    // 展示银行卡
                    BankResponse.FaceBankInfo bankCardInfo = new BankResponse.FaceBankInfo();
                    bankCardInfo.setBankCode(myBankInfo.getBankCode());
                    bankCardInfo.setBankName(myBankInfo.getBankName());
                    bankCardInfo.setCardNo(myBankInfo.getBankNumber2());
                    bankCardInfo.setCardType(myBankInfo.getBankType());
                    bankCardInfo.setPhoneNum(myBankInfo.getPhoneNum());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BankInfoActivity.BANK_INFO_KEY, bankCardInfo);
                    Navigator.startActivityWithBundle(activity, BankInfoActivity.class, bundle);
                } else {
                    // 开通绑卡
                    Bundle bundle = getBusBundle();
                    Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, bundle);
                }
            }
        }, new ResultCallback() {
            // A transport exception leaves the user on this screen.
            @Override
            public void onException(ApiException e) {
            }

            @Override
            public void onResultError(ApiException e) {
                // A result error opens the binding agreement, with the app number stored under the
                // key "aapNo".
                Bundle bundle = getBusBundle();
                bundle.putString("aapNo", User.getAppNo());
                Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, bundle);
            }
        });
    }

    private void checkBankSign() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", User.getUserId());

        subscribeWithCallback(
                ApiManager.getInstance().checkERegister(RequestSigner.sign(params)),
                new Action1<ERegisterResponse>() {
                    @Override
                    public void call(ERegisterResponse response) {
                        // An empty data string ends the flow here, with no navigation.
                        String responseStr = response.getData();
                        if (!TextUtils.isEmpty(responseStr)) {
                            ERegisterResponse.StatusInfo statusInfo = new Gson().fromJson(
                                    responseStr,
                                    ERegisterResponse.StatusInfo.class
                            );
                            // A null parse result and any state other than registered or
                            // waiting-confirm open the binding agreement. Those two states go on
                            // to the saved-card lookup in checkBankCard.
                            if (statusInfo == null) {
                                Bundle bundle = getBusBundle();
                                bundle.putString("aapNo", User.getAppNo());
                                Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, bundle);
                            } else if (statusInfo.isRegister() || statusInfo.isWaitEnsure()) {
                                checkBankCard();
                            } else {
                                Bundle bundle = getBusBundle();
                                bundle.putString("aapNo", User.getAppNo());
                                Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, bundle);
                            }
                        }
                    }
                },
                new ResultCallback() {
                    @Override
                    public void onException(ApiException e) {
                    }

                    // A result error takes the same route as an unregistered user; an exception
                    // leaves the user on this screen.
                    @Override
                    public void onResultError(ApiException e) {
                        Bundle bundle = getBusBundle();
                        bundle.putString("aapNo", User.getAppNo());
                        Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, bundle);
                    }
                }
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepSaved(Event<String> event) {
        // Only events with code resultCodeB reload the steps; ThreadMode.MAIN delivers them on the
        // main thread, which the view updates need.
        if (event.getCode() == AppConstants.resultCodeB) {
            loadLoanStep(User.getAppNo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
