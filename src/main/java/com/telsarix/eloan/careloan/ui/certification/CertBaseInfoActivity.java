package com.telsarix.eloan.careloan.ui.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.net.ApiResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Basic-info step of the loan application: hosts CompanyInfoFragment (work info), prefilled from
 * the PersonInfo passed under personInfoKey, and saves it through the personal-info endpoint.
 */
public class CertBaseInfoActivity extends FormBaseActivity {

    /**
     * Args key of the PersonInfo the callers fetched before opening this screen.
     */
    public static String personInfoKey = "person_info";

    private CompanyInfoFragment companyInfoFragment;
    private TextView mBtnNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cert_base_info;
    }

    @Override
    protected void initForm() {
        // The button is looked up first: filling the fragment below runs its watchers, which call
        // onFormComplete or onFormIncomplete.
        mBtnNext = (TextView) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        disableButton(mBtnNext);
        companyInfoFragment = (CompanyInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_company_info);
        Bundle bundle = getArgsBundle();
        if (bundle != null && bundle.getSerializable(personInfoKey) != null) {
            companyInfoFragment.fillFromInfo((PersonInfo) bundle.getSerializable(personInfoKey));
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack("基本信息");
    }

    @Override
    protected boolean isAllFilled() {
        return companyInfoFragment != null && companyInfoFragment.hasRequiredInfo();
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnNext);
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnNext);
    }

    /**
     * The four work fields must pass their validators and both work photos must be certified
     * before the info is saved.
     */
    private void submit() {
        if (!companyInfoFragment.isValid()) {
            return;
        }
        if (!CommonUtils.isStatusMatched(getTextTrimmed(companyInfoFragment.mTvWorkCard))
                || !CommonUtils.isStatusMatched(getTextTrimmed(companyInfoFragment.mTvWorkNo))) {
            showToast(companyInfoFragment.mTvWorkCard.getValidator().getMessage());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", User.getUserId());
        params.put("appNo", User.getAppNo());
        params.put("unitName", companyInfoFragment.getCompanyName());
        params.put("unitMobile", companyInfoFragment.getCompanyPhone());
        params.put("gzLocation", companyInfoFragment.getWorkAddrCode());
        params.put("gzLocationCn", companyInfoFragment.getWorkAddr());
        params.put("gzLocationDetail", companyInfoFragment.getWorkDetail());
        subscribeQuiet(ApiManager.getInstance().updateUserProfile(RequestSigner.sign(params)), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse response) {
                // The progress lists reload their step on resultCodeB.
                EventBus.getDefault().post(new Event<>(AppConstants.resultCodeB, new String()));
                finish();
            }
        });
    }
}
