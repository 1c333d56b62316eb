/*
 * Shows the maintenance installment intro screen: a large picture from assets, a restyled title
 * bar and an apply button. Tapping apply runs the permission helper and then an ActivityHelper.
 * loadLoanInfo, reached through startApply, posts a loan-info request, keeps appNo and isRealLoan
 * in fields and on the logged-in user, then chains into loadLoanStep. The status from that second
 * request picks the next screen: ID number entry marked as the maintenance flow, a toast refusing
 * a duplicate application, or the apply-info screen carrying the status. Views are bound by
 * ButterKnife in onCreate, after super.onCreate.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.ui.certification.IDNumberActivity;
import com.telsarix.eloan.careloan.ui.certification.maintenance.MaintenanceApplyInfoActivity;
import com.telsarix.eloan.careloan.util.ActivityHelper;
import com.telsarix.eloan.careloan.util.ActivityHelper2;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.widget.BigView;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.facedetect.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * 维保介绍页
 */

public class MaintenanceIntroActivity extends BaseTitleActivity {


    @BindView(R.id.iv_intro_maintenance)
    BigView ivIntroMaintenance;

    private String appNo;
    private String isRealLoan;

    @Override
    protected void initView() {
        try {
            // Opens the picture from the APK assets as a stream and hands it to BigView. If the
            // asset cannot be opened, the IOException is only printed and no image is set.
            ivIntroMaintenance.setImage(getAssets().open("bic_maintenance_intro.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack("维保分期");
        toolbar.setNavigationIcon(R.drawable.ic_title_arrow);
        // The transparent colour is used below only for the divider under the toolbar, so no
        // separating line shows beneath the custom title bar background.
        int transparent = getResources().getColor(android.R.color.transparent);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_mantenance_intro_titlebar);
        toolbar.setBackground(drawable);
        // The title text view sits inside the toolbar layout, so it is looked up from the toolbar.
        // It is turned white to stand out against the new background.
        TextView title = (TextView) toolbar.findViewById(R.id.title_content);
        int titleColor = getResources().getColor(R.color.white);
        title.setTextColor(titleColor);
        View findViewById = findViewById(R.id.tool_bar_divide);
        findViewById.setBackgroundColor(transparent);
    }

    @Override
    protected void initStatusBar() {
        ActivityHelper2.setStatusBar(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintenance_intro;
    }

    public void startApply() {
        loadLoanInfo();
    }

    public void onIntroLoaded() {

    }

    public void startPermissionCheck() {
        Navigator.openAppPermissionSettings(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the framework's own handling and passes the request code and grant results to
        // MaintenanceIntroPermissions, which decides what follows from the user's answer.
        MaintenanceIntroPermissions.onRequestResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.btn_apply)
    public void onClick() {
        // The permission helper runs first, then ActivityHelper.start runs whatever that helper
        // did. Any exception from ActivityHelper is printed and swallowed, so the tap does not end
        // the screen.
        MaintenanceIntroPermissions.checkAndRequest(this);
        try {
            ActivityHelper activityHelper = new ActivityHelper(this);
            activityHelper.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadLoanInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // The action path and product type code are sent as plain parameters. postRequest from the
        // base class performs the call and hands the response to the Action1 below.
        params.put("action", "erong-cfss-phss/loanInfo/getLoanInfo");
        params.put("cpType", "000410");
        postRequest(params, new Action1() {
            @Override
            public void call(Object o) {
                onResult((MyBaseResponse) o);
            }

            // A null data string ends the chain with nothing stored and no step request. appNo and
            // isRealLoan are copied onto the user only when logged in, but the step query is made
            // either way.
            public void onResult(MyBaseResponse response) {
                String dataString = response.getStringData();
                if (dataString != null) {
                    appNo = JsonUtils.getString(dataString, "appNo");
                    isRealLoan = JsonUtils.getString(dataString, "isRealLoan");
                    if (User.isLogin()) {
                        User.getUser().setAppNo(appNo);
                        User.getUser().setIsRealLoan(isRealLoan);
                    }
                    loadLoanStep(appNo);

                }

            }
        });
    }

    /**
     * 获取贷款流程信息
     */
    private void loadLoanStep(String appNo) {
        // An empty or null appNo, for example when the first response lacked it, stops here, so no
        // step request goes out without an application number.
        if (StringUtils.isEmpty(appNo)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/loanInfo/getLoanStep");
        params.put("appNo", appNo);
        postRequest(params, new Action1() {
            @Override
            public void call(Object o) {
                onResult((MyBaseResponse) o);
            }

            public void onResult(MyBaseResponse response) {
                String dataString = response.getStringData();
                if (dataString != null) {
                    String status = JsonUtils.getString(dataString, "status");
                    // The status string picks the route. A0000 opens ID entry with the maintenance
                    // marker. A0045 only shows the duplicate-application toast and stays on this
                    // screen. Any other value, including null, opens MaintenanceApplyInfoActivity
                    // with the status added to the base bus bundle.
                    if ("A0000".equals(status)) {
                        Bundle bundle = new Bundle();
                        // 区别是当前申请流程还是维保流程
                        bundle.putString(IDNumberActivity.maintenanceKey, IDNumberActivity.maintenanceKey);
                        Navigator.startActivityWithBundle(activity, IDNumberActivity.class, bundle);
                    } else if ("A0045".equals(status)) {
                        ToastUtils.show(activity, "您有未完成的申请，请勿重复申请，申请完成可至【我的借款】页面查看");
                    } else {
                        Bundle bundle = getBusBundle();
                        bundle.putString("status", status);
                        Navigator.startActivityWithBundle(activity, MaintenanceApplyInfoActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate, so the layout from getLayoutId must already be in
        // place for ButterKnife to find iv_intro_maintenance and btn_apply.
        ButterKnife.bind(this);
    }
}
