/*
 * Shows a yes/no choice for whether the user has social security. The choice is prefilled from the
 * server and submitted before the next screen opens. initView runs the parent setup, then requests
 * the stored answer, checks the matching radio button and saves the returned record id. It also
 * labels the button from the launching intent. A click maps the choice to 1 or 2, posts it, and
 * navigates from the success callback.
 */
package com.telsarix.eloan.careloan.ui.auth;

import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetQualityResponse;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.net.ApiResponse;
import rx.functions.Action1;

public class SocialSecurityActivity extends QuaylityYesNoActivity {

    @Override
    protected void initView() {
        super.initView();
        // Only a success action is supplied here; with null data nothing is checked or saved, so
        // the radio group keeps whatever selection it already had.
        subscribeQuiet(ApiManager.getInstance().getQualityInfo2(), new Action1<GetQualityResponse>() {
            @Override
            public void call(
                    GetQualityResponse response) {
                GetQualityResponse.QualityInfo qualityInfo = response.getData();
                if (qualityInfo != null) {
                    // 返回值为1时选中“有”，否则选中“无”
                    mRgYesNo.check(qualityInfo.getHasSocial() == 1 ? R.id.rb_yes : R.id.rb_no);
                    // Saves the record id through AppPrefs whenever data is present.
                    AppPrefs.saveQualityId(qualityInfo.getId());
                }

            }
        });
        // Set right away in initView, before the request above returns; the intent decides between
        // the commit and next labels.
        mBtnNext.setText(Navigator.needCommit(getIntent()) ? getString(R.string.commit) : getString(R.string.next));
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.social_security));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_security;
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // 提交时“有”为1，“无”为2
        int hasSocial = mRgYesNo.getCheckedRadioButtonId() == R.id.rb_yes ? 1 : 2;
        subscribeQuiet(ApiManager.getInstance().updateSocialInfo(hasSocial), new Action1<ApiResponse>() {
            @Override
            public void call(
                    ApiResponse response) {
                // Navigation happens only inside this success action.
                Navigator.navigateNext(activity);
            }
        });
    }
}
