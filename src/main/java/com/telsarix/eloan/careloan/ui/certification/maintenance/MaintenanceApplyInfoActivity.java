/*
 * Shows the six steps of a loan application with their completion state, and opens the screen for
 * each step from steps 2 to 6. The current status code comes from the launching bundle or from the
 * server's getLoanStep call. It is kept in status, and showSteps redraws the items, dividers and
 * progress title from it. Pull-to-refresh, the first layout pass and EventBus events with code
 * resultCodeB all re-run loadLoanStep. Taps on the base-info and bank-card steps first query the
 * server and pass what comes back to the next screen. EventBus registration in initView is paired
 * with unregistration in onDestroy.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import okhttp3.RequestBody;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.MyBankInfo;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.certification.CertBaseInfoActivity;
import com.telsarix.eloan.careloan.ui.certification.FaceDetectActivity;
import com.telsarix.eloan.careloan.ui.certification.FaceValidateActivity;
import com.telsarix.eloan.careloan.ui.certification.WeiBaoUploadActivity;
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

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 申请信息完成情况-主列表
 */
public class MaintenanceApplyInfoActivity extends BaseTitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view fields below are filled by MaintenanceApplyInfoActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and that binding's unbind sets them back to null.
     */
    @BindView(R.id.tv_apply_info_title)
    TextView tvApplyInfoTitle;
    @BindView(R.id.apply_maintenance_step1)
    ApplyInfoItem applyMaintenanceStep1;
    @BindView(R.id.apply_maintenance_step2)
    ApplyInfoItem applyMaintenanceStep2;
    @BindView(R.id.apply_maintenance_step3)
    ApplyInfoItem applyMaintenanceStep3;
    @BindView(R.id.apply_maintenance_step4)
    ApplyInfoItem applyMaintenanceStep4;
    @BindView(R.id.apply_maintenance_step5)
    ApplyInfoItem applyMaintenanceStep5;
    @BindView(R.id.apply_maintenance_step6)
    ApplyInfoItem applyMaintenanceStep6;
    /**
     * There are five dividers for six steps, and showSteps sets their visibility per status. In
     * every listed status, divider k is shown only when steps k and k+1 are both lit. Dividers 4
     * and 5 are set to GONE in every branch.
     */
    @BindView(R.id.div_maintenance_step1)
    View divMaintenanceStep1;
    @BindView(R.id.div_maintenance_step2)
    View divMaintenanceStep2;
    @BindView(R.id.div_maintenance_step3)
    View divMaintenanceStep3;
    @BindView(R.id.div_maintenance_step4)
    View divMaintenanceStep4;
    @BindView(R.id.div_maintenance_step5)
    View divMaintenanceStep5;
    @BindView(R.id.swf_fresh)
    SwipeRefreshLayout swfFresh;

    /**
     * Holds the last status code, taken from the launch bundle or from the "status" field of the
     * getLoanStep reply. While it is null or empty, showSteps changes nothing.
     */
    private String status;
    /**
     * Each code is matched with equals against status. A code not listed here leaves steps 2 to 6
     * and the title as they were drawn before.
     */
    final private String statusNotStarted = "A0000";//0%
    final private String statusStep1Done = "A0010";//16%
    final private String statusStep2Done = "A0020";//32%
    final private String statusStep3Done = "A0030";//48%
    final private String statusStep4Done = "A0035";//64%
    final private String statusStep5Done = "A0040";//80%

    /**
     * Refreshed on each resume from the value UserStore holds under the current app number. It
     * keeps its previous value when nothing is stored there.
     */
    boolean cachedFlag = false;

    @Override
    protected void initView() {
        swfFresh.setColorSchemeColors(getResources().getColor(R.color.guide_blue));
        swfFresh.setOnRefreshListener(this);
        // Needed so that onStepSaved receives events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        /**
         * 刷新状态,延迟首次执行
         */
        divMaintenanceStep4.post(new Runnable() {
            @Override
            public void run() {
                loadLoanStep(User.getAppNo());
            }
        });

        // A status passed in by the caller lets the steps be drawn at once, without waiting for
        // the network.
        if (null != getArgsBundle()) {
            if (getArgsBundle().containsKey("status")) {
                status = getArgsBundle().getString("status");
                showSteps();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored object must be a Boolean, or the cast below throws a ClassCastException.
        if (UserStore.getObject(User.getAppNo()) != null) {
            cachedFlag = (boolean) UserStore.getObject(User.getAppNo());
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack("申请信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintenance_apply_info;
    }

    @Override
    public void onRefresh() {
        //刷新,重新请求接口更新数据
        if (StringUtils.isEmpty(User.getAppNo())) {
            swfFresh.setRefreshing(false);
        }
        loadLoanStep(User.getAppNo());
    }

    /**
     * 查询贷款步骤并刷新界面
     *
     * @param appNo
     */
    private void loadLoanStep(String appNo) {
        // For a null or empty app number, no request is sent and the spinner state is left
        // untouched.
        if (!StringUtils.isEmpty(appNo)) {
            swfFresh.setRefreshing(true);

            HashMap<String, Object> param = new HashMap<>();
            // The server path travels as the "action" entry of the parameter map rather than in
            // the URL.
            param.put("action", "erong-cfss-phss/loanInfo/getLoanStep");
            param.put("appNo", appNo);
            postRequestFull(param, new Action1<MyBaseResponse>() {
                @Override
                public void call(MyBaseResponse myBaseResponse) {
                    handleResponse(myBaseResponse);
                }

                public void handleResponse(MyBaseResponse response) {
                    // The spinner stops on every success. When the reply has no data, status and
                    // the drawn steps stay as they were.
                    swfFresh.setRefreshing(false);
                    String data = response.getStringData();
                    if (data != null) {
                        // Takes the "status" field of the reply's JSON data string. Any value it
                        // reads replaces status before the redraw.
                        status = JsonUtils.getString(data, "status");
                        showSteps();
                    }
                }
            }, new BaseActivity.ResultCallback() {
                @Override
                public void onException(ApiException e) {
                    // Both failure paths show the server's message and stop the spinner, leaving
                    // the last drawn steps on screen.
                    ToastUtils.show(activity, e.getErrorMessage());
                    swfFresh.setRefreshing(false);
                }

                @Override
                public void onResultError(ApiException e) {
                    ToastUtils.show(activity, e.getErrorMessage());
                    swfFresh.setRefreshing(false);
                }
            }, false);
        }
    }


    /**
     * Redraws the six step items and the title from status. In
     * each branch exactly one step is gray-enabled (the next one to fill in), earlier steps are
     * lit and later steps gray.
     */
    private void showSteps() {
        // Step 1 gets the user's name and identity note from AppPrefs before any status branch.
        // Each matched branch then sets step 1's final state, lit or gray-enabled.
        if (!StringUtils.isEmpty(status)) {

            //第一步
            UserInfo userInfo = AppPrefs.getUserInfo();
            if (null != userInfo) {
                applyMaintenanceStep1.setUserName(userInfo.getName(), userInfo.getIdentityNote());
                applyMaintenanceStep1.setGray();
            }

            // For example, status "A0020" takes the third branch: steps 1 and 2 are lit, step 3 is
            // gray-enabled, steps 4 to 6 are gray, only divider 1 is visible, and the title reads
            // 32%.
            if (statusNotStarted.equals(status)) {
                applyMaintenanceStep1.setGrayEnable();
                divMaintenanceStep1.setVisibility(View.GONE);

                applyMaintenanceStep2.setGray();
                divMaintenanceStep2.setVisibility(View.GONE);

                applyMaintenanceStep3.setGray();
                divMaintenanceStep3.setVisibility(View.GONE);

                applyMaintenanceStep4.setGray();
                divMaintenanceStep4.setVisibility(View.GONE);

                applyMaintenanceStep5.setGray();
                divMaintenanceStep5.setVisibility(View.GONE);

                applyMaintenanceStep6.setGray();
                // Html.fromHtml renders the font tag, so only the percentage appears in the orange
                // color.
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">0%</font>)"));

            } else if (statusStep1Done.equals(status)) {
                applyMaintenanceStep1.setLight();
                divMaintenanceStep1.setVisibility(View.GONE);

                applyMaintenanceStep2.setGrayEnable();
                divMaintenanceStep2.setVisibility(View.GONE);

                applyMaintenanceStep3.setGray();
                divMaintenanceStep3.setVisibility(View.GONE);

                applyMaintenanceStep4.setGray();
                divMaintenanceStep4.setVisibility(View.GONE);

                applyMaintenanceStep5.setGray();
                divMaintenanceStep5.setVisibility(View.GONE);

                applyMaintenanceStep6.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">16%</font>)"));
            } else if (statusStep2Done.equals(status)) {
                applyMaintenanceStep1.setLight();
                divMaintenanceStep1.setVisibility(View.VISIBLE);

                applyMaintenanceStep2.setLight();
                divMaintenanceStep2.setVisibility(View.GONE);

                applyMaintenanceStep3.setGrayEnable();
                divMaintenanceStep3.setVisibility(View.GONE);

                applyMaintenanceStep4.setGray();
                divMaintenanceStep4.setVisibility(View.GONE);

                applyMaintenanceStep5.setGray();
                divMaintenanceStep5.setVisibility(View.GONE);

                applyMaintenanceStep6.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">32%</font>)"));
            } else if (statusStep3Done.equals(status)) {

                applyMaintenanceStep1.setLight();
                divMaintenanceStep1.setVisibility(View.VISIBLE);

                applyMaintenanceStep2.setLight();
                divMaintenanceStep2.setVisibility(View.VISIBLE);

                applyMaintenanceStep3.setLight();
                divMaintenanceStep3.setVisibility(View.GONE);

                applyMaintenanceStep4.setGrayEnable();
                divMaintenanceStep4.setVisibility(View.GONE);

                applyMaintenanceStep5.setGray();
                divMaintenanceStep5.setVisibility(View.GONE);

                applyMaintenanceStep6.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">48%</font>)"));
            } else if (statusStep4Done.equals(status)) {
                applyMaintenanceStep1.setLight();
                divMaintenanceStep1.setVisibility(View.VISIBLE);

                applyMaintenanceStep2.setLight();
                divMaintenanceStep2.setVisibility(View.VISIBLE);

                applyMaintenanceStep3.setLight();
                divMaintenanceStep3.setVisibility(View.VISIBLE);

                applyMaintenanceStep4.setLight();
                divMaintenanceStep4.setVisibility(View.GONE);

                applyMaintenanceStep5.setGrayEnable();
                divMaintenanceStep5.setVisibility(View.GONE);

                applyMaintenanceStep6.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">64%</font>)"));
            } else if (statusStep5Done.equals(status)) {
                applyMaintenanceStep1.setLight();
                divMaintenanceStep1.setVisibility(View.VISIBLE);

                applyMaintenanceStep2.setLight();
                divMaintenanceStep2.setVisibility(View.VISIBLE);

                applyMaintenanceStep3.setLight();
                divMaintenanceStep3.setVisibility(View.VISIBLE);

                applyMaintenanceStep4.setLight();
                divMaintenanceStep4.setVisibility(View.GONE);

                applyMaintenanceStep5.setLight();
                divMaintenanceStep5.setVisibility(View.GONE);

                applyMaintenanceStep6.setGrayEnable();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">80%</font>)"));
            } else if (statusStep5Done.equals(status)) {
                applyMaintenanceStep1.setLight();
                divMaintenanceStep1.setVisibility(View.VISIBLE);

                applyMaintenanceStep2.setLight();
                divMaintenanceStep2.setVisibility(View.VISIBLE);

                applyMaintenanceStep3.setLight();
                divMaintenanceStep3.setVisibility(View.VISIBLE);

                applyMaintenanceStep4.setLight();
                divMaintenanceStep4.setVisibility(View.GONE);

                applyMaintenanceStep5.setGrayEnable();
                divMaintenanceStep5.setVisibility(View.GONE);

                applyMaintenanceStep6.setGray();
                tvApplyInfoTitle.setText(Html.fromHtml(" 完成申请需要完善以下信息(完成进度<font color=\"#ff8e3a\">100%</font>)"));
            }
        }
    }

    /**
     * Step 1 is not in this list, so tapping it does nothing here. Each listed id maps to one case
     * below.
     */
    @OnClick({R.id.apply_maintenance_step2, R.id.apply_maintenance_step3, R.id.apply_maintenance_step4, R.id.apply_maintenance_step5, R.id.apply_maintenance_step6})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.apply_maintenance_step2://周期信息
                /**
                 * 借款成功后,就不能读取和修改周期信息了
                 */
                if (!User.getUser().getIsRealLoan()) {
                    Navigator.startActivity(activity, MaintenancePeriodInfoActivity.class);
                }
                break;
            case R.id.apply_maintenance_step3://基本信息
                openBaseInfo();
                break;
            case R.id.apply_maintenance_step4:
                Navigator.startActivity(activity, WeiBaoUploadActivity.class);
                break;
            case R.id.apply_maintenance_step5://银行卡
                openBankInfo();
                break;
            case R.id.apply_maintenance_step6://面签跳转
                // The value stored equals its key. FaceValidateActivity only receives the
                // MAINTENANCE_JUMP_KEY entry defined in FaceDetectActivity.
                Bundle bundle = new Bundle();
                bundle.putString(FaceDetectActivity.MAINTENANCE_JUMP_KEY, FaceDetectActivity.MAINTENANCE_JUMP_KEY);
                Navigator.startActivityWithBundle(activity, FaceValidateActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void openBaseInfo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", User.getUserId());
        param.put("appNo", User.getAppNo());
        // The user id and app number map is turned into the request body by RequestSigner.sign
        // before getPersonalInfo2 is called.
        RequestBody body = RequestSigner.sign(param);
        subscribeWithCallback(ApiManager.getInstance().getPersonalInfo2(body), new Action1<GetPersonInfoResponse>() {
            @Override
            public void call(GetPersonInfoResponse getPersonInfoResponse) {
                handleResponse(getPersonInfoResponse);
            }

            public void handleResponse(GetPersonInfoResponse response) {
                // Whatever getData returns is put into the bundle under
                // CertBaseInfoActivity.personInfoKey, so the form opens with it prefilled.
                PersonInfo info = response.getData();
                Bundle b = new Bundle();
                b.putSerializable(CertBaseInfoActivity.personInfoKey, info);
                Navigator.startActivityWithBundle(activity, CertBaseInfoActivity.class, b);
            }
        }, new BaseActivity.ResultCallback() {
            @Override
            public void onException(ApiException e) {
                // On either failure, the form is still opened, but with no bundle, so it starts
                // without prefilled data.
                Navigator.startActivity(activity, CertBaseInfoActivity.class);
            }

            @Override
            public void onResultError(ApiException e) {
                Navigator.startActivity(activity, CertBaseInfoActivity.class);
            }
        });
    }

    //银行卡
    private void openBankInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", User.getUserId());
        param.put("action", "erong-cfss-phss/bankCard/getUserBankcardOne");
        postRequestWithCallback(param, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                handleResponse(response);
            }

            public void handleResponse(MyBaseResponse response) {
                MyBankInfo myBankInfo = JsonUtils.fromJson(response.getStringData(), MyBankInfo.class);
                // A card counts as bound only when the JSON parses to an object and getBankNumber2
                // is non-empty. Otherwise the user is sent to BindPayAgreeActivity.
                if (null != myBankInfo && !StringUtils.isEmpty(myBankInfo.getBankNumber2())) {
                    // Copies the bound card's fields into a FaceBankInfo, the type that
                    // BankInfoActivity receives under BANK_INFO_KEY.
                    BankResponse.FaceBankInfo bankInfo = new BankResponse.FaceBankInfo();
                    bankInfo.setBankCode(myBankInfo.getBankCode());
                    bankInfo.setBankName(myBankInfo.getBankName());
                    bankInfo.setCardNo(myBankInfo.getBankNumber2());
                    bankInfo.setCardType(myBankInfo.getBankType());
                    bankInfo.setPhoneNum(myBankInfo.getPhoneNum());
                    Bundle b = new Bundle();
                    b.putSerializable(BankInfoActivity.BANK_INFO_KEY, bankInfo);
                    Navigator.startActivityWithBundle(activity, BankInfoActivity.class, b);
                } else {
                    //未绑卡
                    Bundle b = getBusBundle();
                    Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, b);
                }
            }
        }, new BaseActivity.ResultCallback() {
            // A network failure shows its message and leaves the user on this screen. A result error is
            // handled below like an unbound card.
            @Override
            public void onException(ApiException e) {
                ToastUtils.show(activity, e.getErrorMessage());
            }

            @Override
            public void onResultError(ApiException e) {
                // Unlike the unbound-card path above, this path adds the current app number to the
                // forwarded bundle.
                Bundle b = getBusBundle();
                b.putString("aapNo", User.getAppNo());
                Navigator.startActivityWithBundle(activity, BindPayAgreeActivity.class, b);
            }
        });
    }

    //刷新状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepSaved(Event<String> event) {
        // Only resultCodeB events trigger a re-fetch; other codes are ignored. The MAIN thread
        // mode keeps the view updates in loadLoanStep on the UI thread.
        if (event.getCode() == AppConstants.resultCodeB) {
            loadLoanStep(User.getAppNo());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields through MaintenanceApplyInfoActivity_ViewBinding. Until this
        // call they are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
