/*
 * Edits a loan's repayment terms through a form fragment and saves them. On init it loads the
 * parameters of product 000410 (term, normal rate, repay way) into the fragment and then the
 * current loan info. Form completeness hooks enable or disable the fragment's next button. On
 * submit it asks the fragment for the monthly payment and saves with addLoanInfo only when that
 * payment matches the submitted term limit. After saving it posts resultCodeB and resultCodeC
 * events and finishes. A requestCodeFourth event reloads the product parameters.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.DriveInfo;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.functions.Action1;

public class MaintenancePeriodInfoActivity extends FormBaseActivity implements MaintenancePeriodInfoFragment.SubmitListener {

    /**
     * Found by id in initForm; every load result and form hook writes to it.
     */
    private MaintenancePeriodInfoFragment periodFragment;

    @Override
    protected void initForm() { //还款周期信息
        periodFragment = (MaintenancePeriodInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_maintenance_period_info);
        // The submit listener is set before any data loads, so a submit always reaches onSubmit.
        periodFragment.setSubmitListener(this);
        // Product parameters load first, and their callback then loads loan info, so the period
        // options exist before the loan values fill them.
        loadProductParams();
    }

    @Override
    protected void onFormIncomplete() {
        periodFragment.disableNextButton();
    }

    @Override
    protected void onFormComplete() {
        periodFragment.enableNextButton();
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.title_period_info));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintenance_period_info;
    }

    @Override
    public void onSubmit(final String schoolName, final String channelId,
                         final String amount, final String term, final String termLimit, final String loanRate) {
        // Each submit replaces the listener, which captures that submit's values. A save is sent
        // only when the fragment reports a monthly pay string equal to termLimit. For example,
        // "350.00" against "350.00" saves, but "350" against "350.00" sends nothing, because the
        // comparison is on strings.
        periodFragment.setMonthPayListener(new MaintenancePeriodInfoFragment.MonthPayListener() {
            @Override
            public void onMonthPayChanged(String monthPay) {
                if (termLimit.equals(monthPay)) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("action", "erong-cfss-phss/loanInfo/addLoanInfo");
                    param.put("appNo", User.getAppNo());
                    param.put("drivingSchoolName", schoolName);
                    param.put("amount", amount);
                    param.put("termLmt", termLimit);
                    param.put("loanRate", loanRate);
                    param.put("term", term);
                    param.put("channelID", channelId);
                    postRequest(param, new Action1() {
                        @Override
                        public void call(Object o) {
                            onAddLoanResponse((MyBaseResponse) o);
                        }

                        public void onAddLoanResponse(MyBaseResponse response) {//新增贷款信息
                            // resultCodeC makes MaintenanceEnsureActivity reload its loan info;
                            // resultCodeB is posted alongside it.
                            Event event = new Event<>(AppConstants.resultCodeB, new String());
                            Event eventC = new Event<>(AppConstants.resultCodeC, new String());
                            EventBus.getDefault().post(event);
                            EventBus.getDefault().post(eventC);
                            // The activity closes only after a successful save response.
                            finish();
                        }
                    });
                }
            }
        });
        // The query runs after the listener is set so its result can trigger the save.
        periodFragment.queryMonthPay(amount);
    }

    private void loadProductParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("action", "erong-cfss-pms/acct/pms/product/queryProductDeployEncapsulationList");
        param.put("productId", "000410");
        postRequest(param, new Action1() {
            @Override
            public void call(Object o) {
                onProductParamsResponse((MyBaseResponse) o);
            }

            public void onProductParamsResponse(MyBaseResponse response) {//查询产品参数
                String data = response.getStringData();
                JsonObject productObject = JsonUtils.fromJson(data, JsonObject.class);
                if (productObject != null) {
                    //产品参数信息
                    String term = null;
                    String rate = null;
                    String repayWay = null;
                    JsonArray entries = productObject.getAsJsonArray("list");
                    // Only the first listProductParameter entry of each component is read; if a
                    // componentId repeats, the last match wins.
                    for (JsonElement obj : entries) {
                        String compId = obj.getAsJsonObject().get("componentId").getAsString();
                        if ("ZJ_term".equals(compId)) {
                            term = obj.getAsJsonObject().getAsJsonArray("listProductParameter").get(0).getAsJsonObject().get("term").getAsString();
                        }
                        if ("ZJ_normalRate".equals(compId)) {
                            rate = obj.getAsJsonObject().getAsJsonArray("listProductParameter").get(0).getAsJsonObject().get("normalRate").getAsString();
                        }
                        if ("ZJ_repayWay".equals(compId)) {
                            repayWay = obj.getAsJsonObject().getAsJsonArray("listProductParameter").get(0).getAsJsonObject().get("repayWay").getAsString();
                        }
                    }
                    // Loan info loads only after the period info is set, and only when the product
                    // object parsed.
                    periodFragment.setPeriodInfo(term, rate, repayWay);
                    loadLoanInfo();
                }
            }
        });
    }

    private void loadLoanInfo() { //查询贷款信息(驾校名称、申请金额、申请周期)
        Map<String, Object> param = new HashMap<>();
        param.put("action", "/erong-cfss-phss/loanInfo/queryLoanInfo");
        param.put("appNo", User.getAppNo());
        postRequest(param, new Action1() {
            @Override
            public void call(Object o) {
                onLoanInfoResponse((MyBaseResponse) o);
            }

            public void onLoanInfoResponse(MyBaseResponse response) {//查询贷款信息
                // Without data, the fragment keeps its current values.
                if (response.getData() != null) {
                    String data = response.getStringData();
                    DriveInfo info = new Gson().fromJson(data, DriveInfo.class);
                    periodFragment.fillDriveInfo(info);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegister(Event<String> event) {
        // Other event codes are ignored.
        if (event.getCode() == AppConstants.requestCodeFourth) {
            loadProductParams();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from arriving during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
