/*
 * Confirms a driving-school installment order and walks the user through a chain of server calls
 * that ends on a contract-signing web page. On start it loads the loan info into the embedded
 * details fragment and registers on EventBus, so that a matching refresh event reloads it. The
 * commit button either asks for confirmation and submits the loan first (when isRealLoan is false)
 * or goes straight to the registration check. From there each callback picks the next call:
 * register if needed, query the trustee-pay status, then open either the trustee-pay form or
 * contract signing. The fields driveInfo and isRealLoan carry the shared state between these
 * steps.
 */
package com.telsarix.eloan.careloan.ui.certification;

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
import com.telsarix.eloan.careloan.ui.pay.DriveDetailsFragment;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.toast.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 确认订单-驾培最终确认
 */
public class DriveEnsureActivity extends BaseTitleActivity {

    /**
     * Bound by the generated ViewBinding; the signing error callbacks set it enabled.
     */
    @BindView(R.id.btn_commit)
    AppCompatTextView btnCommit;

    /**
     * Holds the last loaded order; requestTrusteePay also opens nothing while this is null.
     */
    private DriveInfo driveInfo;
    /**
     * Looked up by id in initView; each DriveInfo that is parsed is pushed into it for display.
     */
    DriveDetailsFragment driveDetailsFragment;

    /**
     * False means the order can still be edited: it decides whether commit shows the confirmation
     * dialog and whether the update menu is added. It is read from the user in initData and set
     * true after a successful submission.
     */
    boolean isRealLoan=false;

    @Override
    protected void initView() {
        driveDetailsFragment = (DriveDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drive_details);

        // Needed for onEventFresh to receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        loadLoanInfo();
    }

    /**
     * Loads the loan info. A response with null data leaves driveInfo as it
     * was, so while it is null both submission and signing do nothing.
     */
    private void loadLoanInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "/erong-cfss-phss/loanInfo/queryLoanInfo");
        params.put("appNo", User.getAppNo());
        postRequest(params, new Action1() {
            @Override
            public void call(Object o) {
                MyBaseResponse myBaseResponse = (MyBaseResponse) o;
                if(myBaseResponse.getData()!=null){
                    String json = myBaseResponse.getStringData();
                    // Replaces any earlier value, so a refresh event overwrites the order with
                    // fresh server data.
                    driveInfo = new Gson().fromJson(json, DriveInfo.class);
                    driveDetailsFragment.showDriveInfo(driveInfo);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.zero_left_arrow);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setAlpha(255);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });

            TextView title = (TextView) toolbar.findViewById(R.id.title_content);
            title.setText(getString(R.string.title_order_info));

            // The menu is only inflated for orders that are not yet real loans, so a confirmed
            // order gets no update action.
            isRealLoan=User.getUser().getIsRealLoan();
            if(!isRealLoan){
                toolbar.inflateMenu(R.menu.menu_update);
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any tapped menu item opens PeriodInfoActivity, since the item id is not
                        // checked.
                        Navigator.startActivity(activity, PeriodInfoActivity.class);
                        return false;
                    }
                });
            }
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_ensure;
    }

    @OnClick({R.id.btn_commit})
    public void onClick(View view) {
        // Only btn_commit is bound to this handler.
        switch (view.getId()) {
            case R.id.btn_commit:
                onCommitClicked();
                break;
        }
    }

    private void onCommitClicked() {
        // An unconfirmed order must be confirmed and submitted before the registration check; a
        // confirmed one skips straight to that check.
        if(!isRealLoan){
            DialogFactory.createMessageDialog(this, "确认订单后将无法修改申请信息，是否继续操作?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only from the dialog's confirm listener, after the user accepts that
                    // the application can no longer be changed.
                    submitLoanInfo();
                }
            }, null).show();
        }else{
            checkRegisterStatus();
        }
    }

    private void submitLoanInfo() {
        if (driveInfo!=null){
            HashMap<String, Object> params = new HashMap<>();
            params.put("action", "erong-cfss-phss/loanInfo/addLoanInfo");
            params.put("appNo", User.getAppNo());

            // The server names differ from the getters: amount takes the total money, termLmt the
            // pay money, and channelID the info's id.
            params.put("drivingSchoolName", driveInfo.getDriveName());//驾校名称
            params.put("amount", driveInfo.getTotalMoney());
            params.put("termLmt", driveInfo.getPayMoney());
            params.put("loanRate", driveInfo.getLoanRate());
            params.put("term", driveInfo.getTotalPeriod());//期数
            params.put("channelID", driveInfo.getId());//通道id
            // Sent as the string "1", the same form used for setIsRealLoan below.
            params.put("isRealLoan","1");
            postRequest(params, new Action1() {
                @Override
                public void call(Object o) {
                    MyBaseResponse response = (MyBaseResponse) o;
                    // Local state is brought in line with the submission: the user flag, this
                    // field, and a stored flag keyed by appNo. Later commits then skip the dialog.
                    User.getUser().setIsRealLoan("1");
                    isRealLoan=true;

                    UserStore.putObject(User.getAppNo(), true);

                    // Hides the toolbar's update action so the order can no longer be edited from
                    // here.
                    toolbar.findViewById(R.id.action_update).setVisibility(View.GONE);
                    // Continues with the same chain a confirmed order starts from.
                    checkRegisterStatus();
                }
            });
        }
    }


    private void checkRegisterStatus(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/newRegister/queryLoanRegStatus");
        params.put("appNo", User.getAppNo());
        params.put("channelNum", "Android");
        params.put("userId", User.getUserId());
        postRequest(params, new Action1() {
            @Override
            public void call(Object o) {
                MyBaseResponse myBaseResponse = (MyBaseResponse) o;
                if(myBaseResponse.getData()!=null){
                    String json = myBaseResponse.getStringData();
                    // The data is a JSON object. For example, {"isReg":1} goes to queryTrusteePay
                    // and {"isReg":0} registers first; any other value ends the chain with no
                    // message.
                    JsonElement isRegElement = new JsonParser().parse(json).getAsJsonObject().get("isReg");

                    int isReg = isRegElement.getAsInt();
                    if(1==isReg){
                        queryTrusteePay();
                    }else if(0==isReg){
                        registerDriveTrain();
                    }
                }
            }
        });
    }

    /**
     * 注册分期驾培通道
     */
    private void registerDriveTrain() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/newRegister/driveTrainStagingReg");
        params.put("appNo", User.getAppNo());
        params.put("channelNum", "Android");
        params.put("userId", User.getUserId());
        postRequest(params, new Action1() {
            @Override
            public void call(Object o) {
                MyBaseResponse myBaseResponse = (MyBaseResponse) o;
                // A result code of "1" counts as success and moves on to the trustee-pay query.
                // Otherwise the server's error description is shown as a toast.
                if ("1".equals(myBaseResponse.getResultCode())) {
                    queryTrusteePay();
                }else{
                    ToastUtils.show(DriveEnsureActivity.this,myBaseResponse.getErrorDesc());
                }
            }
        });
    }

    /**
     * 查询是否托管账户
     */
    private void queryTrusteePay() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/newRegister/trusteePayQuery");
        params.put("appNo", User.getAppNo());
        params.put("channelNum", "Android");
        params.put("userId", User.getUserId());

        postRequest(params, new Action1() {
            @Override
            public void call(Object o) {
                MyBaseResponse myBaseResponse = (MyBaseResponse) o;
                String json = myBaseResponse.getStringData();
                // An authFlag of "1" means the account is already set up, so signing starts
                // directly. "0" opens the setup form; any other value does nothing.
                String authFlag = new JsonParser().parse(json).getAsJsonObject().get("authFlag").getAsString();
                if("1".equals(authFlag)){
                    startContractSign();
                }else if("0".equals(authFlag)){
                    requestTrusteePay();
                }
            }
        });
    }

    /**
     * 获取托管支付开通表单并打开
     */
    private void requestTrusteePay() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/newRegister/trusteePay");
        params.put("appNo", User.getAppNo());
        params.put("channelNum", "Android");
        params.put("userId", User.getUserId());

        postRequest(params, new Action1() {
            @Override
            public void call(Object o) {
                MyBaseResponse myBaseResponse = (MyBaseResponse) o;
                String json = myBaseResponse.getStringData();
                // The "form" value is passed on as the URL that the web activity loads.
                String url = new JsonParser().parse(json).getAsJsonObject().get("form").getAsString();
                // Checked after parsing because the form page also needs the order's total number
                // of periods.
                if (driveInfo == null) {
                    return;
                }
                Intent intent = new Intent(activity, PwdTrustPaySetWebActivity.class);
                intent.putExtra(AppConstants.webUrlKey, url);
                // TOTAL_TEM carries the order's total number of periods to the web page.
                intent.putExtra("TOTAL_TEM", driveInfo.getTotalPeriod());
                Navigator.startIntent(activity, intent);
            }
        });
    }

    private void startContractSign() {
        if (driveInfo!=null){
            // The application number doubles as the contract number passed to the signing page.
            signContract(User.getAppNo(), driveInfo.getTotalPeriod());
        }
    }

    private void signContract(final String appNo, final String totalPeriod) {
        // Only appNo is sent; RequestSigner signs the map before it is passed to sign2.
        HashMap<String, String> params = new HashMap<>();
        params.put("appNo", appNo);

        // The success action opens the signing page, and both error callbacks report the failure.
        subscribeWithCallback(ApiManager.getInstance().sign2(RequestSigner.sign(params)), new Action1<SingResponse>() {
                    @Override
                    public void call(SingResponse singResponse) {
                        // Only the first entry of the returned list is used; a null entry opens
                        // nothing.
                        SingResponse.SignInfo signInfo = singResponse.getData().get(0);
                        if (signInfo != null) {
                            Intent intent = new Intent(activity, SignWebActivity.class);
                            // The bundle from getBusBundle is forwarded under "args" together with
                            // the link, contract number and period count.
                            intent.putExtra("args", getBusBundle());
                            intent.putExtra(AppConstants.webUrlKey, signInfo.getSignLink());
                            intent.putExtra("CONTRACT_NO", appNo);
                            intent.putExtra("TOTAL_TEM", totalPeriod);
                            Navigator.startIntent(activity, intent);
                        }
                    }
                },
                new BaseActivity.ResultCallback() {
                    @Override
                    public void onResultError(ApiException e) {
                        // Both error paths behave the same way: they set the commit button enabled
                        // and toast the error message.
                        btnCommit.setEnabled(true);
                        ToastUtils.show(activity, e.getErrorMessage());
                    }

                    @Override
                    public void onException(ApiException e) {
                        btnCommit.setEnabled(true);
                        ToastUtils.show(activity, e.getErrorMessage());
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView, so events stop reaching this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFresh(Event<String> event) {
        // Only events whose code equals resultCodeC reload the order, which also refreshes the
        // fragment.
        if (event.getCode() == AppConstants.resultCodeC) {
            loadLoanInfo();
        }
    }

}
