/*
 * Shows the period form so that an existing order can be changed and submitted again. initForm
 * finds the embedded PeriodInfoFragment, registers this activity as its submit listener, relabels
 * its button and prefills it from the DriveInfo passed in the intent. The form-completeness
 * callbacks enable or disable the fragment's button. onSubmit sends the name, id, amount and
 * period to the server and then opens a success screen or a failure screen, depending on the
 * outcome.
 */
package com.telsarix.eloan.careloan.ui.certification;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.DriveInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.ui.tip.TipBorrowSuccessActivity;
import com.telsarix.eloan.careloan.ui.tip.TipFailActivity;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.event.AppEventBus;
import com.telsarix.eloan.frame.event.EventModels;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;

import rx.functions.Action1;

public class UpdatePeriodInfoActivity extends FormBaseActivity implements PeriodInfoFragment.SubmitListener {


    private PeriodInfoFragment periodFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_period_info;
    }


    @Override
    protected void initForm() {
         // The layout must contain this fragment, or the calls below throw.
         periodFragment = (PeriodInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_update_period);
         periodFragment.setSubmitListener(this);
         periodFragment.setNextButtonText(getString(R.string.commit));
         // fillDriveInfo ignores a missing extra, which leaves the form empty.
         periodFragment.fillDriveInfo((DriveInfo) getIntent().getSerializableExtra(AppConstants.driveInfoKey));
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
        setTitleWithBack(getString(R.string.title_order_info));
    }

    @Override
    public void onSubmit(String driveName, String driveId, String driveMoney, String period, String monthPay, String yearRate) {
        subscribeWithErrorAction(ApiManager.getInstance().addDrivingSchoolLoan(driveName, driveId, driveMoney, period), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse response) {
                onResponse(response);
            }

            public void onResponse(ApiResponse response) {
                // On success, a BorrowSwitchEvent(false) is posted under "switch_borrow" before
                // the success screen opens.
                AppEventBus.getInstance().post("switch_borrow", new EventModels.BorrowSwitchEvent(false));
                Navigator.startActivity(activity, TipBorrowSuccessActivity.class);

            }
        }, new ResponseSubscriber() {
            @Override
            protected void onResultError(ApiException exception) {
                // A 401 is handled entirely by the superclass, and no failure screen is opened.
                if (exception.getCode() == 401) {
                    super.onResultError(exception);
                    return;

                }

                dismissProgressDialog();
                showToast(exception.getMessage());
                Navigator.startActivity(activity, TipFailActivity.class);

            }

            @Override
            protected void onException(ApiException exception) {
                // Other exceptions open the failure screen and then get the superclass's default
                // handling.
                Navigator.startActivity(activity, TipFailActivity.class);
                super.onException(exception);

            }
        });
    }
}
