/*
 * Asks whether the user holds a business licence, prefills the answer from the server's quality
 * record and posts the choice. Apart from the hasBL field, the update call and the title, the flow
 * is the same as in the other yes/no screens: fetch and prefill in initView, store the quality id,
 * and submit then navigate on click.
 */
package com.telsarix.eloan.careloan.ui.auth;

import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
import com.telsarix.eloan.frame.net.ApiResponse;

import rx.functions.Action1;

public class BusinessLicenceActivity extends QuaylityYesNoActivity {

    @Override
    protected void initView() {
        super.initView();
        // Runs only when data is present. A hasBL of exactly 1 checks yes, and every other value
        // checks no; the record id is saved through AppPrefs.
        subscribeQuiet(ApiManager.getInstance().getQualityInfo2(), new Action1<GetQualityResponse>() {
            @Override
            public void call(GetQualityResponse getQualityResponse) {
                GetQualityResponse.QualityInfo qualityInfo = getQualityResponse.getData();
                if (qualityInfo != null) {
                    mRgYesNo.check(qualityInfo.getHasBL() == 1 ? R.id.rb_yes : R.id.rb_no);
                    AppPrefs.saveQualityId(qualityInfo.getId());
                }
            }
        });
        // Chooses the commit or next label from the launching intent through Navigator.needCommit.
        mBtnNext.setText(Navigator.needCommit(getIntent()) ? getString(R.string.commit) : getString(R.string.next));
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.business_licence));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_licence;
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // Maps the checked radio id to 1 for yes and 2 otherwise, including when no button is
        // checked. Navigator.navigateNext runs only inside the response callback.
        subscribeQuiet(ApiManager.getInstance().updateBlInfo(mRgYesNo.getCheckedRadioButtonId() == R.id.rb_yes ? 1 : 2), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse apiResponse) {
                Navigator.navigateNext(activity);
            }
        });
    }
}
