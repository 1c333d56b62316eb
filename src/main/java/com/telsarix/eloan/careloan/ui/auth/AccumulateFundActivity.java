/*
 * Asks whether the user has an accumulation fund, prefills the answer from the server's quality
 * record and sends the choice back. initView adds a quality-info fetch to the radio group and next
 * button inherited from the parent, and stores the record id in AppPrefs. A click on next posts
 * the answer and then moves on through Navigator.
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

public class AccumulateFundActivity extends QuaylityYesNoActivity {

    @Override
    protected void initView() {
        super.initView();
        // Prefills only when the response carries data. A hasAccumulate of 1 checks yes, and any
        // other value, such as 0 or 2, checks no.
        subscribeQuiet(ApiManager.getInstance().getQualityInfo2(), new Action1<GetQualityResponse>() {
            @Override
            public void call(GetQualityResponse getQualityResponse) {
                GetQualityResponse.QualityInfo qualityInfo = getQualityResponse.getData();
                if (qualityInfo != null) {
                    mRgYesNo.check(qualityInfo.getHasAccumulate() == 1 ? R.id.rb_yes : R.id.rb_no);
                    AppPrefs.saveQualityId(qualityInfo.getId());
                }
            }
        });
        // The button reads commit or next depending on what Navigator.needCommit finds in the
        // launching intent.
        mBtnNext.setText(Navigator.needCommit(getIntent()) ? getString(R.string.commit) : getString(R.string.next));
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_accumulate_fund));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accumulation_fund;
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // Yes is sent as 1 and anything else as 2, so a group with nothing checked (id -1) also
        // sends 2. Navigation waits for the response callback.
        subscribeQuiet(ApiManager.getInstance().updateAccumulateInfo(mRgYesNo.getCheckedRadioButtonId() == R.id.rb_yes ? 1 : 2), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse apiResponse) {
                Navigator.navigateNext(activity);
            }
        });
    }
}
