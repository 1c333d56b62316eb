/*
 * Shows and edits the user's basic profile. On start it fetches the stored profile, fills the
 * marital-status, three location, address and email fields, and hands the emergency contacts to an
 * embedded fragment. Each location field holds two values: the text it shows and a selected value
 * kept as the view's tag, and only the tag is sent for locations. The form base class validates
 * the four selection fields and the address field and toggles the update button. Tapping update
 * checks validity, collects contacts from the fragment and posts a signed update, closing the
 * screen on success.
 */
package com.telsarix.eloan.careloan.ui.owner;

import okhttp3.RequestBody;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.FormBaseActivity;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.request.UpdatePersonInfoRequest;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.util.PickerData;
import com.telsarix.eloan.careloan.util.PickerFactory;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.validator.AddressValidator;
import com.telsarix.eloan.careloan.validator.SelectionValidator;
import com.telsarix.eloan.careloan.widget.AddressPickerView;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class BaseInfoActivity extends FormBaseActivity {

    /**
     * Each picker is built on the first tap of its field and reused on later taps, so a null here
     * means the field has not been tapped yet.
     */
    private AddressPickerView homeLocPicker;
    private PickerData<String> marryStatePicker;
    private AddressPickerView permanentLocPicker;
    private AddressPickerView workLocPicker;
    private EmergencyContactFragment contactFragment;

    @BindView(R.id.ll_channel)
    LinearLayoutCompat mLlChannel;
    @BindView(R.id.tv_marry_state)
    ValidateEditText mTvMarryState;
    @BindView(R.id.tv_permanent_loc)
    ValidateEditText mTvPermanentLoc;
    @BindView(R.id.tv_work_loc)
    ValidateEditText mTvWorkLoc;
    @BindView(R.id.tv_home_loc)
    ValidateEditText mTvHomeLoc;
    @BindView(R.id.et_details_loc)
    ValidateEditText mEtDetailsLoc;
    @BindView(R.id.et_channel_from)
    AppCompatTextView mEtChannelFrom;
    @BindView(R.id.et_email)
    ValidateEditText mEtLiveMail;
    @BindView(R.id.btn_update)
    AppCompatTextView mBtnUpdate;


    @Override
    protected void initView() {
        super.initView();

        // The fragment comes from the layout and must exist before the profile response arrives,
        // because handleResponse calls setContacts on it without a null check.
        contactFragment = (EmergencyContactFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_contact);

        // The fetch body carries only the user id and is signed the same way as the update request
        // in submitUpdate.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("userId", User.getUserId());

        RequestBody requestBody = RequestSigner.sign(map);
        // The result arrives as Object and is cast to GetPersonInfoResponse, so the API method
        // must deliver that type or the cast throws inside the callback.
        subscribeQuiet(ApiManager.getInstance().getPersonalInfoById2(requestBody),
                new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        handleResponse((GetPersonInfoResponse) result);
                    }

                    private void handleResponse(GetPersonInfoResponse result) {
                        PersonInfo data = result.getData();
                        showSelectedItems(data.getMaritalStatus(), mTvMarryState);
                        showSelectedItems(data.getHkLocationCn(), mTvPermanentLoc);
                        // The tag holds the value that submitUpdate sends, and the text is only
                        // for display. Loading both means an unchanged resubmit sends back the
                        // stored location values.
                        mTvPermanentLoc.setTag(data.getHkLocation());
                        showSelectedItems(data.getGzLocationCn(), mTvWorkLoc);
                        mTvWorkLoc.setTag(data.getGzLocation());
                        showSelectedItems(data.getJzLocationCn(), mTvHomeLoc);
                        mTvHomeLoc.setTag(data.getJzLocation());
                        mEtDetailsLoc.setText(data.getAddress());
                        mEtLiveMail.setText(data.getEmail());

                        // The contacts go to the fragment, and onClick reads them back through
                        // collectContacts when the user saves.
                        contactFragment.setContacts(data.getEmergencyContactList());
                    }
                });
    }

    @Override
    protected void initForm() {
        // The button starts unclickable and changes only when the base class reports the form
        // complete or incomplete.
        mBtnUpdate.setClickable(false);

        // These four fields are filled only through pickers, so each gets a SelectionValidator.
        // Registering a field with addEditText lets the base class include it in its completeness
        // and validity checks.
        ValidateEditText[] editTexts = new ValidateEditText[]{
                mTvMarryState,
                mTvPermanentLoc,
                mTvWorkLoc,
                mTvHomeLoc,
        };

        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].setValidator(new SelectionValidator());
            addEditText(editTexts[i]);
        }

        // The email field is never registered, so it does not affect whether the update button is
        // enabled.
        mEtDetailsLoc.setValidator(new AddressValidator());
        addEditText(mEtDetailsLoc);
    }

    @Override
    protected void onFormIncomplete() {
        disableButton(mBtnUpdate);
    }

    @Override
    protected void onFormComplete() {
        enableButton(mBtnUpdate);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.base_info));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_info;
    }

    @Override
    protected boolean isAllFilled() {
        return true;
    }

    @OnClick({R.id.tv_marry_state, R.id.tv_permanent_loc, R.id.tv_work_loc, R.id.tv_home_loc, R
            .id.btn_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                // The button may be enabled while a field is still invalid, so validity is checked
                // again before anything is sent.
                if (!isAllValid()) {
                    return;
                }
                List<UpdatePersonInfoRequest.ContactPerson> contacts = contactFragment
                        .collectContacts();
                // A null list from the fragment stops the save without sending a request and
                // without any message from this activity.
                if (contacts != null) {
                    // The argument order matches submitUpdate: address, channel, contacts, home,
                    // marital status, work, permanent. Marital status is sent as its display text
                    // because its picker sets no tag.
                    submitUpdate(getTextTrimmed(mEtDetailsLoc), getTextTrimmed(mEtChannelFrom),
                            contacts, getTagTrimmed(mTvHomeLoc), getTextTrimmed(mTvMarryState),
                            getTagTrimmed(mTvWorkLoc), getTagTrimmed(mTvPermanentLoc));
                }
                break;
            case R.id.tv_marry_state:
                if (marryStatePicker == null) {
                    marryStatePicker = PickerFactory.createMarriageStatePicker(context,
                            new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int
                                        options3, View v) {
                                    // options1 is an index into the picker's item list. For
                                    // example, choosing the second row gives options1 = 1 and
                                    // shows items.get(1).
                                    mTvMarryState.setText(marryStatePicker.items.get(options1));
                                }
                            });
                }
                marryStatePicker.picker.show();
                break;
            case R.id.tv_permanent_loc:
                // An address picker reports two strings. If it returns displayedItem X and
                // selectedItem Y, the field shows X and Y is later sent as hkLocation.
                if (permanentLocPicker == null) {
                    permanentLocPicker = PickerFactory.createAddressPicker(context,
                            new AddressPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(String displayedItem, String
                                        selectedItem, View view) {
                                    mTvPermanentLoc.setText(displayedItem);
                                    mTvPermanentLoc.setTag(selectedItem);
                                }
                            }, new PickerFactory.PickerCloseListener() {
                                @Override
                                public void onClose() {
                                    permanentLocPicker.show();
                                }
                            });
                } else {
                    permanentLocPicker.show();
                }
                break;
            case R.id.tv_work_loc:
                // Same two-value pattern as the permanent location, with the tag later sent as
                // gzLocation.
                if (workLocPicker == null) {
                    workLocPicker = PickerFactory.createAddressPicker(context,
                            new AddressPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(String displayedItem, String
                                        selectedItem, View view) {
                                    mTvWorkLoc.setText(displayedItem);
                                    mTvWorkLoc.setTag(selectedItem);
                                }
                            }, new PickerFactory.PickerCloseListener() {
                                @Override
                                public void onClose() {
                                    workLocPicker.show();
                                }
                            });
                } else {
                    workLocPicker.show();
                }
                break;
            case R.id.tv_home_loc:
                // Same two-value pattern, with the tag later sent as jzLocation.
                if (homeLocPicker == null) {
                    homeLocPicker = PickerFactory.createAddressPicker(context,
                            new AddressPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(String displayedItem, String
                                        selectedItem, View view) {
                                    mTvHomeLoc.setText(displayedItem);
                                    mTvHomeLoc.setTag(selectedItem);
                                }
                            }, new PickerFactory.PickerCloseListener() {
                                @Override
                                public void onClose() {
                                    homeLocPicker.show();
                                }
                            });
                } else {
                    homeLocPicker.show();
                }
                break;
        }
    }


    private void submitUpdate(String addr, String from, List<UpdatePersonInfoRequest
            .ContactPerson> contacts, String jzLoc, String maritalStatus, String gzLoc, String
                                      hkLoc) {
        // The jz, gz and hk keys take the home, work and permanent tags, the same pairing that
        // handleResponse uses when it loads the profile.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", User.getUserId());
        map.put("address", addr);
        map.put("channel", from);
        map.put("emergencyContactList", contacts);
        map.put("jzLocation", jzLoc);
        map.put("maritalStatus", maritalStatus);
        map.put("gzLocation", gzLoc);
        map.put("hkLocation", hkLoc);
        // Only a success callback is passed here. On success a toast is shown and finish() closes
        // the activity, returning the user to the previous screen.
        subscribeQuiet(ApiManager.getInstance().updateUserProfile(RequestSigner.sign(map)), new Action1<Object>() {
            @Override
            public void call(Object result) {
                showToast("基本信息修改成功");
                finish();
            }
        });
    }
}
