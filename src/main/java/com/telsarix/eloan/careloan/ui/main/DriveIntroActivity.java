/*
 * Shows an intro image for the driving licence step and starts a loan application from it. The
 * apply button first runs the permission check in DriveIntroPermissions, which also receives the
 * permission results, and then starts an ActivityHelper. startApply posts a getLoanInfo request.
 * Its reply supplies appNo and isRealLoan, which are kept here, copied onto the logged-in user and
 * passed to checkLoanStep. That second request reads the step status and then opens the ID number
 * page, shows a toast or opens the apply info page.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.util.ActivityHelper;
import com.telsarix.eloan.careloan.util.ActivityHelper2;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.ui.certification.ApplyInfoActivity;
import com.telsarix.eloan.careloan.ui.certification.IDNumberActivity;
import com.telsarix.eloan.careloan.widget.BigView;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.facedetect.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * 行驶证介绍页面activity
 */
public class DriveIntroActivity extends BaseTitleActivity {

    @BindView(R.id.iv_intro)
    BigView mIvIntro;
    @BindView(R.id.status_bar_fix)
    View mStatusBarFix;

    /**
     * Application number from the last getLoanInfo reply; it stays null until a reply with data
     * arrives.
     */
    private String mAppNo;
    private String mIsRealLoan;

    @Override
    protected void initView() {
        try {
            // The image is read from the assets folder; if opening it fails, the trace is printed
            // and the view is left without an image.
            mIvIntro.setImage(getAssets().open("bic_drive_intro.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 请求借款信息
     */
    public void startApply() {
        requestLoanInfo();
    }

    /**
     * Only writes a debug log; no dialog or navigation follows.
     */
    public void onFaceDenied() {

        Log.d("****************", "%%%%%%%%%%%%%deniedFace");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of the permission request started in onClick are handed to DriveIntroPermissions
        // together with this activity.
        DriveIntroPermissions.onRequestResult(this, requestCode, grantResults);
    }

    public void openFaceCheck() {
        // Delegates to Navigator to open this app's permission settings page.
        Navigator.openAppPermissionSettings(context);
    }


    @Override
    protected void initData() {

        setTitleWithBack(getString(R.string.title_drive_period));
        toolbar.setNavigationIcon(R.drawable.ic_title_arrow);
        // The divider under the toolbar gets this transparent colour, so no line shows below the
        // drawable background.
        int colorTrans = getResources().getColor(android.R.color.transparent);
        toolbar.setBackground(getResources().getDrawable(R.drawable.bg_drive_intro_titlebar));
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.title_content);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        View tvDivider = findViewById(R.id.tool_bar_divide);
        tvDivider.setBackgroundColor(colorTrans);

    }

    @Override
    protected void initStatusBar() {
        ActivityHelper2.setStatusBar(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_intro;
    }

    @OnClick(R.id.btn_apply)
    public void onClick() {
        // 校验并申请权限
        DriveIntroPermissions.checkAndRequest(this);
        // Runs right after the permission check starts, without waiting for its result; any
        // exception from the helper is printed and swallowed.
        try {
            ActivityHelper helper = new ActivityHelper(this);
            helper.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLoanInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/loanInfo/getLoanInfo");
        params.put("cpType", "000408");
        // postRequest hands back an untyped object, and the reply is cast to MyBaseResponse, so a
        // different reply type would throw ClassCastException.
        postRequest(params, new Action1() {
            @Override
            public void call(Object response) {
                handleResponse((MyBaseResponse) response);
            }

            public void handleResponse(MyBaseResponse response) {
                String data = response.getStringData();
                // When data is null nothing is stored and no step check follows, so the user stays
                // on this page.
                if (data != null) {
                    mAppNo = JsonUtils.getString(data, "appNo");
                    mIsRealLoan = JsonUtils.getString(data, "isRealLoan");
                    // The values are copied onto the user only when someone is logged in, but
                    // checkLoanStep runs either way.
                    if(User.isLogin()) {
                        User.getUser().setAppNo(mAppNo);
                        User.getUser().setIsRealLoan(mIsRealLoan);
                    }
                    checkLoanStep(mAppNo);
                }
            }
        });
    }

    /**
     * 查询借款进度并跳转到对应页面.
     *
     * @param appNo 申请号
     */
    private void checkLoanStep(String appNo) {
        // An empty or null appNo ends the flow here, with no request and no message.
        if (!StringUtils.isEmpty(appNo)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", "erong-cfss-phss/loanInfo/getLoanStep");
            map.put("appNo", appNo);
            postRequest(map, new Action1() {
                @Override
                public void call(Object response) {
                    handleResponse((MyBaseResponse) response);
                }

                public void handleResponse(MyBaseResponse response) {
                    String stringData = response.getStringData();
                    if (stringData != null) {
                        String status2 = JsonUtils.getString(stringData, "status");
                        // Status A0000 opens IDNumberActivity and A0045 only shows a toast. Any
                        // other value, including a missing status, opens ApplyInfoActivity with
                        // the bundle from getBusBundle.
                        if ("A0000".equals(status2)) {
                            Navigator.startActivity(activity, IDNumberActivity.class);
                        } else if ("A0045".equals(status2)) {
                            ToastUtils.show(activity, "您有未完成的申请，请勿重复申请，申请完成可至【我的借款】页面查看");
                        } else {
                            Navigator.startActivityWithBundle(activity, ApplyInfoActivity.class,
                                    getBusBundle());
                        }
                    }
                }
            });
        }
    }
}
