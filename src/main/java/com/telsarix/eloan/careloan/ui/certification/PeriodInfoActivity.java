/*
 * Runs the loan period form hosted in PeriodInfoFragment. On init it becomes the fragment's submit
 * listener and loads the product parameters, then the existing loan info. Form completeness
 * toggles the fragment's next button. On submit it sets a button-text listener and asks the
 * fragment for the monthly pay; only text equal to termLimit posts addLoanInfo, broadcasts two
 * events and finishes. An Event with requestCodeFourth reloads everything. initData registers on
 * EventBus and onDestroy unregisters.
 */
package com.telsarix.eloan.careloan.ui.certification;

import com.google.gson.Gson;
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

public class PeriodInfoActivity extends FormBaseActivity implements PeriodInfoFragment.SubmitListener {
    private PeriodInfoFragment periodFragment;

    @Override
    protected void initForm() {
        // The fragment must be declared in the layout under this id, and it gets its submit
        // listener before any data is loaded.
        periodFragment = (PeriodInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_period_info);
        periodFragment.setSubmitListener(this);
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
        EventBus.getDefault().register(this);
        setTitleWithBack(getString(R.string.title_period_info));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_period_info;
    }


    @Override
    public void onSubmit(final String drivingSchoolName, final String channelId, final String amount, final String term, final String termLimit, final String loanRate) {
        // Replaced on every submit, so only the latest submit's values are posted. It is set
        // before loadMonthPay so it is in place for text reported afterwards, and texts other than
        // termLimit do nothing.
        periodFragment.setButtonTextListener(new PeriodInfoFragment.ButtonTextListener() {
            @Override
            public void applyButtonText(String text) {
                if (termLimit.equals(text)) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("action", "erong-cfss-phss/loanInfo/addLoanInfo");
                    params.put("appNo", User.getAppNo());
                    params.put("drivingSchoolName",drivingSchoolName);
                    params.put("amount", amount);
                    params.put("termLmt", termLimit);
                    params.put("loanRate", loanRate);
                    params.put("term", term);
                    params.put("channelID", channelId);

                    PeriodInfoActivity.this.postRequest(params, new Action1<MyBaseResponse>() {
                        @Override
                        public void call(MyBaseResponse response) {
                            // Two events, with codes resultCodeB and resultCodeC and an empty
                            // string payload, are posted before finishing so other subscribers
                            // learn the loan info was saved.
                            Event<String> event = new Event<>(AppConstants.resultCodeB, new String());
                            Event<String> event2 = new Event<>(AppConstants.resultCodeC, new String());
                            EventBus.getDefault().post(event);
                            EventBus.getDefault().post(event2);
                            finish();
                        }
                    });
                }
            }
        });
        periodFragment.loadMonthPay(amount);
    }

    /**
     * Reads three components from the product configuration: ZJ_term, ZJ_normalRate and
     * ZJ_repayWay. Each value comes from the first entry of its listProductParameter; a repeated
     * componentId keeps the last match, and an absent one is passed to the fragment as null.
     */
    private void loadProductParams(){
        Map<String, Object> params = new HashMap();
        params.put("action", "erong-cfss-pms/acct/pms/product/queryProductDeployEncapsulationList");
        params.put("productId", "000408");
        postRequest(params, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                //  json
                String terms = null;
                String rate = null;
                String repayWay = null;

                JsonObject productResp = JsonUtils.fromJson(response.getStringData(), JsonObject.class);
                // If the data does not parse, neither the parameters nor the loan info are loaded.
                if(productResp!=null) {
                    for (JsonElement param : productResp.getAsJsonArray("list")) {
                        String componentId = param.getAsJsonObject().get("componentId").getAsString();
                        if ("ZJ_term".equals(componentId)) {
                            terms = param.getAsJsonObject().getAsJsonArray("listProductParameter").get(0).getAsJsonObject().get("term").getAsString();
                        }
                        if ("ZJ_normalRate".equals(componentId)) {
                            rate = param.getAsJsonObject().getAsJsonArray("listProductParameter").get(0).getAsJsonObject().get("normalRate").getAsString();
                        }
                        if("ZJ_repayWay".equals(componentId)){
                            repayWay = param.getAsJsonObject().getAsJsonArray("listProductParameter").get(0).getAsJsonObject().get("repayWay").getAsString();
                        }
                    }
                    periodFragment.setPeriodParams(terms, rate, repayWay);
                    // Loan info is requested only after the parameters are set, so fillDriveInfo
                    // always runs after setPeriodParams.
                    loadLoanInfo();
                }
            }
        });
    }

    private void loadLoanInfo(){
        Map<String, Object> params = new HashMap();
        params.put("action", "/erong-cfss-phss/loanInfo/queryLoanInfo");
        params.put("appNo", User.getAppNo());
        postRequest(params, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse response) {
                //fill data
                if(response.getData() !=null) {
                    // Only reached when the response carries data; its JSON is mapped to DriveInfo
                    // to prefill the form, and otherwise the form is left untouched.
                    String json = response.getStringData();
                    DriveInfo loanInfo = new Gson().fromJson(json, DriveInfo.class);
                    periodFragment.fillDriveInfo(loanInfo);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegister(Event<String> event) {
        // Only requestCodeFourth triggers a reload, which repeats both requests in order; other
        // codes are ignored.
        if (event.getCode() == AppConstants.requestCodeFourth) {
            loadProductParams();
        }
    }

    @Override
    protected void onDestroy() {
        //注销事件接收
        EventBus.getDefault().unregister(this);
        // Unregistering before super.onDestroy stops events from reaching this activity while it
        // is being torn down.
        super.onDestroy();
    }

}
