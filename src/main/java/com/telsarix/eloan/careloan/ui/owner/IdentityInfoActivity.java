/*
 * Shows the signed-in user's stored identity read-only, with name and phone masked, and a
 * title-bar action switches it into editing. Submitting checks the name and ID number locally,
 * posts a real-name request, and then fetches the real-name status. That status is saved as the
 * new user info and announced on EventBus, or the stored info is cleared when it has no identity
 * number. The fields name and idNumber hold the unmasked values shared by initView, cancelEdit and
 * the submit path.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.IdCardChecker;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.eloan.frame.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 用户身份资料修改
 */
public class IdentityInfoActivity extends BaseTitleActivity {

    @BindView(R.id.tv_name)
    AppCompatEditText tvName;
    @BindView(R.id.tv_id_number)
    AppCompatEditText tvIdNumber;
    @BindView(R.id.tv_phone)
    AppCompatEditText tvPhone;
    @BindView(R.id.btn_identity_update)
    AppCompatTextView btnIdentityUpdate;
    @BindString(R.string.identity_info)
    String identityStr;
    String idNumber;
    String name;
    String phone;
    TextView titleRightView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_info;
    }

    @Override
    protected void initView() {
        // With no stored user info, nothing is filled in and the fields stay as inflated.
        UserInfo userInfo = AppPrefs.getUserInfo();
        if (userInfo != null) {
            // The decrypted ID number is kept for editing, while the field itself shows the stored
            // identity note.
            idNumber = CryptoHelper.getInstance().decrypt(userInfo.getIdentityNum());//身份证号
            phone = UserStore.getUserName();//用户手机号

            name = userInfo.getName();
            tvName.setText(CommonUtils.maskAfterFirstChar(name));
            tvIdNumber.setText(userInfo.getIdentityNote());
            // The phone number is only masked for display; it is never made editable or submitted.
            tvPhone.setText(CommonUtils.maskMiddleDigits(phone));

            btnIdentityUpdate.setVisibility(View.GONE);
            //信息输入框不可编辑
            setInputEnabled(false);
        }
    }

    @Override
    protected void initData() {
        setTitle(identityStr);

        // The edit action is added unless the arguments carry isRealName equal to 1; missing
        // arguments count as not 1.
        if (toolbar != null && !"1".equals(getArgsBundle() != null ? getArgsBundle().getString("isRealName") : "")) {
            titleRightView = (TextView) toolbar.findViewById(R.id.title_right);
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText("修改");
            titleRightView.setTextColor(getResources().getColor(R.color.enable_button_blue));
            titleRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelEdit();
                }
            });
        }
    }

    @OnClick(R.id.btn_identity_update)
    public void onClick() {
        // Checks run in the order name, empty ID number, ID format, and stop at the first toast.
        // Nothing is sent unless all of them pass.
        name = tvName.getText().toString();
        if (CommonUtils.isNullOrEmpty(name)) {
            ToastUtils.show(activity, "姓名不能为空");
            return;
        }

        idNumber = tvIdNumber.getText().toString();
        if (CommonUtils.isNullOrEmpty(idNumber)) {
            ToastUtils.show(activity, "身份证号不能为空");
            return;
        }
        if (!IdCardChecker.isValid(idNumber)) {
            ToastUtils.show(BaseApplication.getInstance(), "身份证号格式错误");
            return;
        }

        submitRealName();
    }

    private void submitRealName() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "erong-cfss-phss/personalInfo/userRealName");
        map.put("userName", name);
        map.put("idNo", idNumber);

        // The submit response body is not inspected; any delivered response leads straight to the
        // status fetch.
        postRequest(map, new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((MyBaseResponse) o);
            }

            public void handleResponse(MyBaseResponse response) {
                fetchRealNameStatus();
            }
        });
    }

    /**
     * 获取实名认证状态
     */
    private void fetchRealNameStatus() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", User.getUserId());
        map.put("action", "erong-cfss-phss/loanInfo/getRealNameStatus");

        postRequest(map, new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((MyBaseResponse) o);
            }

            public void handleResponse(MyBaseResponse response) {
                // The success toast appears before the status data is parsed, whatever that data
                // holds.
                ToastUtils.show(activity, "身份信息修改成功");

                UserInfo userInfo = JsonUtils.fromJson(response.getStringData(), UserInfo.class);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdentityNum())) {
                    AppPrefs.saveUserInfo(userInfo);

                    // Subscribers learn through resultCodeD, with an empty string payload, that
                    // new identity info was saved.
                    Event event = new Event<>(
                            AppConstants.resultCodeD, new String());
                    EventBus.getDefault().post(event);
                } else {
                    // A status without an identity number removes the stored user info.
                    AppPrefs.clearUserInfo();
                }
            }
        });
    }

    /**
     * 设置信息输入框能否编辑
     */
    private void setInputEnabled(boolean enabled) {
        tvName.setEnabled(enabled);
        tvIdNumber.setEnabled(enabled);
        // Enabled fields use color_333 and disabled ones color_666. tvPhone is never changed here.
        int color = enabled ?
                getResources().getColor(R.color.color_333) : getResources().getColor(R.color.color_666);
        tvName.setTextColor(color);
        tvIdNumber.setTextColor(color);
    }

    /**
     * 进入修改状态
     */
    private void cancelEdit() {
        // Hides the edit action and shows the submit button. The fields get the unmasked name,
        // with the cursor at its end, and the decrypted ID number.
        titleRightView.setVisibility(View.GONE);
        btnIdentityUpdate.setVisibility(View.VISIBLE);
        tvPhone.setTextColor(getResources().getColor(R.color.color_999));
        tvName.setText(name);
        tvName.setSelection(tvName.getText().length());
        tvIdNumber.setText(idNumber);
        setInputEnabled(true);
    }
}
