/*
 * Confirms a loan order and then drives a chain of server calls toward contract signing. It loads
 * the loan info into the details fragment. On commit, if the order is not yet a real loan, it asks
 * for confirmation and adds the loan. It then queries lending registration, registers if needed,
 * queries trustee-pay authorization, and opens either the trustee-pay form or the signing page.
 * Each step posts a map with an "action" path and starts the next step from its success callback.
 * driveInfo is the shared state read by the add, trustee-pay and sign steps.
 */
package com.telsarix.eloan.careloan.ui.certification.maintenance;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.DriveInfo;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.SingResponse;
import com.telsarix.eloan.careloan.ui.PwdTrustPaySetWebActivity;
import com.telsarix.eloan.careloan.ui.SignWebActivity;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.functions.Action1;

public class MaintenanceEnsureActivity extends BaseTitleActivity {

    @BindView(R.id.btn_commit)
    AppCompatTextView btnCommit;

    /**
     * Looked up by fragment id in initView rather than through the binding; loan info is pushed
     * into it with showDriveInfo.
     */
    MaintenanceDetailsFragment detailsFragment;

    /**
     * Stays null until the loan info response parses, so submitLoanInfo, the trustee-pay form and
     * startSign do nothing before then.
     */
    private DriveInfo driveInfo;

    /**
     * Read from the user in initData and set to true once addLoanInfo succeeds. It decides whether
     * commit skips the confirm-and-add step.
     */
    boolean isRealLoan = false;

    @Override
    protected void initView() {
        // The fragment must exist in the layout under this id and is looked up before
        // loadLoanInfo, whose callback writes to it.
        detailsFragment = (MaintenanceDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_maintenance_details);
        // Registered here and unregistered in onDestroy, so onEventFresh only fires while the
        // activity is alive.
        EventBus.getDefault().register(this);
        loadLoanInfo();
    }

    private void loadLoanInfo() { //查询贷款信息(驾校名称、申请金额、申请期数)
        Map<String, Object> param = new HashMap<>();
        param.put("action", "/erong-cfss-phss/loanInfo/queryLoanInfo");
        param.put("appNo", User.getAppNo());
        // The raw Action1 receives an Object that is cast to MyBaseResponse.
        postRequest(param, new Action1() {
            @Override
            public void call(Object o) {
                onLoanInfoResponse((MyBaseResponse) o);
            }

            public void onLoanInfoResponse(MyBaseResponse response) {//查询贷款信息
                // A response without data leaves driveInfo and the fragment unchanged.
                if (response.getData() != null) {
                    String data = response.getStringData();
                    driveInfo = new Gson().fromJson(data, DriveInfo.class);
                    detailsFragment.showDriveInfo(driveInfo);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Toolbar setup is skipped entirely when the base class supplies no toolbar, including the
        // update menu.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.zero_left_arrow);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setAlpha(255);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaintenanceEnsureActivity.this.activity.onBackPressed();
                }
            });
            TextView title = (TextView) toolbar.findViewById(R.id.title_content);
            title.setText(getString(R.string.title_order_info));

            // The update menu, which opens MaintenancePeriodInfoActivity, is offered only for
            // orders that are not yet real loans. That screen posts a resultCodeC event after
            // saving, which reloads the loan info here.
            isRealLoan = User.getUser().getIsRealLoan();
            if (!isRealLoan) {
                toolbar.inflateMenu(R.menu.menu_update);
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Navigator.startActivity(MaintenanceEnsureActivity.this.activity, MaintenancePeriodInfoActivity.class);
                        return false;
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mantenance_ensure;
    }

    @OnClick(R.id.btn_commit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                confirmCommit();
                break;
        }
    }

    private void confirmCommit() { //确认提交订单	查询该订单是否是实际贷款订单
        // An order already marked as a real loan goes straight to the registration check, without
        // the dialog or addLoanInfo.
        if (isRealLoan) {
            checkRegisterStatus();
        } else {
            String message = "确认订单后将无法修改申请信息，是否继续操作?";
            // Only the confirm button submits; the cancel listener is null.
            DialogFactory.createMessageDialog(this, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitLoanInfo();
                }
            }, null).show();
        }
    }

    private void submitLoanInfo() {
        // Does nothing when loan info has not loaded yet, so the commit tap then has no visible
        // effect.
        if (driveInfo != null) { //新增贷款信息
            Map<String, Object> param = new HashMap<>();
            param.put("action", "erong-cfss-phss/loanInfo/addLoanInfo");
            param.put("appNo", User.getAppNo());
            param.put("drivingSchoolName", driveInfo.getDriveName());
            param.put("amount", driveInfo.getTotalMoney());
            // termLmt carries the per-period payment value from the loan info.
            param.put("termLmt", driveInfo.getPayMoney());
            param.put("loanRate", driveInfo.getLoanRate());
            param.put("term", driveInfo.getTotalPeriod());
            param.put("channelID", driveInfo.getId());
            // This flag marks the order as a real loan, unlike the save in
            // MaintenancePeriodInfoActivity, which omits it.
            param.put("isRealLoan", "1");
            postRequest(param, new Action1() {
                @Override
                public void call(Object o) {
                    onAddLoanResponse((MyBaseResponse) o);
                }

                public void onAddLoanResponse(MyBaseResponse response) {//新增贷款信息
                    // The user object, the local flag and UserStore (keyed by the application
                    // number) are all updated, so a later commit skips straight to
                    // checkRegisterStatus.
                    User.getUser().setIsRealLoan("1");
                    isRealLoan = true;
                    UserStore.putObject(User.getAppNo(), true);
                    //隐藏 修改按钮
                    toolbar.findViewById(R.id.action_update).setVisibility(View.GONE);
                    // The chain continues immediately with the registration check.
                    checkRegisterStatus();
                }
            });
        }
    }

    private void checkRegisterStatus() { // 查询放款注册状态
        Map<String, Object> param = new HashMap<>();
        param.put("action", "erong-cfss-phss/newRegister/queryLoanRegStatus");
        param.put("appNo", User.getAppNo());
        param.put("channelNum", "Android");
        param.put("userId", User.getUserId());
        postRequest(param, new Action1() {
            @Override
            public void call(Object o) {
                onRegisterStatusResponse((MyBaseResponse) o);
            }

            public void onRegisterStatusResponse(MyBaseResponse response) {//查询放款注册状态
                // isReg 1 leads to the trustee-pay query and 0 to registration; null data or any
                // other value ends the chain without a message.
                if (response.getData() != null) {
                    String data = response.getStringData();
                    JsonElement element = new JsonParser().parse(data);
                    int status = element.getAsJsonObject().get("isReg").getAsInt();
                    //0=未注册,1=已注册
                    if (1 == status) {//已注册
                        checkTrusteePay();
                    } else if (status == 0) {//未注册
                        //提交驾培分期放款注册
                        registerDriveTrain();
                    }
                }
            }
        });
    }

    private void registerDriveTrain() {//提交驾培分期放款注册
        Map<String, Object> param = new HashMap<>();
        param.put("action", "erong-cfss-phss/newRegister/driveTrainStagingReg");
        param.put("appNo", User.getAppNo());
        param.put("channelNum", "Android");
        param.put("userId", User.getUserId());
        postRequest(param, new Action1() {
            @Override
            public void call(Object o) {
                onDriveTrainResponse((MyBaseResponse) o);
            }

            public void onDriveTrainResponse(MyBaseResponse response) {//提交驾培分期放款注册
                // Only result code "1" counts as success; otherwise the server's error description
                // is shown as a toast and the chain stops.
                if ("1".equals(response.getResultCode())) {
                    checkTrusteePay();
                } else {
                    ToastUtils.show(MaintenanceEnsureActivity.this, response.getErrorDesc());
                }
            }
        });
    }

    private void checkTrusteePay() {//委托支付查询(确认是否已委托支付)
        Map<String, Object> param = new HashMap<>();
        param.put("action", "erong-cfss-phss/newRegister/trusteePayQuery");
        param.put("appNo", User.getAppNo());
        param.put("channelNum", "Android");
        param.put("userId", User.getUserId());
        postRequest(param, new Action1() {
            @Override
            public void call(Object o) {
                onTrusteePayQueryResponse((MyBaseResponse) o);
            }

            public void onTrusteePayQueryResponse(MyBaseResponse response) {//委托支付查询
                // Null data ends the chain silently.
                if (response.getData() == null) {
                    return;
                }
                String data = response.getStringData();
                JsonElement element = new JsonParser().parse(data);
                String authFlag = element.getAsJsonObject().get("authFlag").getAsString();
                //0=未授权,1=已授权
                if ("1".equals(authFlag)) {//已授权
                    startSign();
                } else if ("0".equals(authFlag)) {//未授权
                    requestTrusteePay();
                }
            }
        });
    }

    private void requestTrusteePay() {
        Map<String, Object> param = new HashMap<>();
        param.put("action", "erong-cfss-phss/newRegister/trusteePay");
        param.put("appNo", User.getAppNo());
        param.put("channelNum", "Android");
        param.put("userId", User.getUserId());
        postRequest(param, new Action1() {
            @Override
            public void call(Object o) {
                onTrusteePayResponse((MyBaseResponse) o);
            }

            public void onTrusteePayResponse(MyBaseResponse response) {//委托支付
                // The "form" value from the response is used as the web page URL for the password
                // and trustee-pay screen.
                String data = response.getStringData();
                JsonElement element = new JsonParser().parse(data);
                String formUrl = element.getAsJsonObject().get("form").getAsString();
                // The form is parsed first, but the page opens only if loan info is loaded,
                // because the period count comes from driveInfo.
                if (driveInfo == null) {
                    return;
                }
                Intent intent = new Intent(activity, PwdTrustPaySetWebActivity.class);
                intent.putExtra(AppConstants.webUrlKey, formUrl);
                intent.putExtra("TOTAL_TEM", driveInfo.getTotalPeriod());
                Navigator.startIntent(activity, intent);
            }
        });

    }

    private void startSign() {
        // Signing needs the period count, so nothing happens without loaded loan info.
        if (driveInfo != null) {
            loadSignPage(User.getAppNo(), driveInfo.getTotalPeriod());
        }
    }

    private void loadSignPage(final String appNo, final String totalPeriod) {
        Map<String, Object> params = new HashMap<>();
        params.put("appNo", appNo);
        // Unlike the other steps, this call goes through ApiManager.sign2 with parameters signed
        // by RequestSigner, and it has explicit error callbacks.
        subscribeWithCallback(ApiManager.getInstance().sign2(RequestSigner.sign(params)), new Action1<SingResponse>() {
            @Override
            public void call(SingResponse form) {
                onSignInfoResponse(form);
            }

            public void onSignInfoResponse(SingResponse form) {//查询签名信息
                // Only the first sign entry in the list is used; a null entry means no page opens.
                SingResponse.SignInfo signInfo = form.getData().get(0);
                if (signInfo != null) {
                    Intent intent = new Intent(activity, SignWebActivity.class);
                    intent.putExtra("args", getBusBundle());
                    intent.putExtra(AppConstants.webUrlKey, signInfo.getSignLink());
                    intent.putExtra("CONTRACT_NO", appNo);
                    intent.putExtra("TOTAL_TEM", totalPeriod);
                    Navigator.startIntent(activity, intent);
                }
            }
        }, new BaseActivity.ResultCallback() {
            @Override
            public void onException(ApiException e) {
                // On a network or result error, the commit button is enabled again and the error
                // message is shown.
                btnCommit.setEnabled(true);
                ToastUtils.show(activity, e.getErrorMessage());
            }

            @Override
            public void onResultError(ApiException e) {
                btnCommit.setEnabled(true);
                ToastUtils.show(activity, e.getErrorMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the reload ends by updating fragment views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFresh(Event<String> event) {
        if (event.getCode() == AppConstants.resultCodeC) {
            loadLoanInfo();
        }
    }
}
