/*
 * Builds and manages the emergency-contact section. setContacts inflates two contact rows into
 * mLContactInfo, fills them from a server response, and wires up relation pickers, phone-book
 * buttons and text watchers; btn_add can insert more blank rows. Tapping ll_contact toggles the
 * section by animating the container's padding over a height measured after layout, and ll_contact
 * is not clickable while an animation runs. The watchers recheck isFormComplete on every edit and
 * switch the header text between 已完成 and an add counter. The hosting screen calls collectContacts,
 * which validates every row and builds the request list, or returns null at the first invalid
 * field.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.ArrayRes;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BindingBaseFragment;
import com.telsarix.eloan.careloan.network.request.UpdatePersonInfoRequest;
import com.telsarix.eloan.careloan.network.response.GetContactResponse;
import com.telsarix.eloan.careloan.util.ListUtils;
import com.telsarix.eloan.careloan.util.PaddingAnimator;
import com.telsarix.eloan.careloan.util.PermissionHelper;
import com.telsarix.eloan.careloan.util.PickerData;
import com.telsarix.eloan.careloan.util.PickerFactory;
import com.telsarix.eloan.careloan.validator.NameValidator;
import com.telsarix.eloan.careloan.validator.PhoneValidator;
import com.telsarix.eloan.careloan.validator.SelectionValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 紧急联系人Fragment
 */
public class EmergencyContactFragment extends BindingBaseFragment {

    @BindView(R.id.ll_contact_info)
    LinearLayoutCompat mLContactInfo;
    @BindView(R.id.ll_contact)
    LinearLayoutCompat mLContact;
    @BindView(R.id.tv_contact_right)
    TextView mTvContactRight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    /**
     * Flipped by each tap on ll_contact, and btn_add taps are ignored while it is true.
     * applyInitialLayout also sets it to true when the section starts with no contacts, so the
     * next tap on ll_contact takes the collapseContacts branch.
     */
    private boolean expanded;
    /**
     * Number shown in the add label. It starts at the two fixed rows and grows by one in each
     * addContactRow, so after one added row the label reads 添加 (3).
     */
    private int contactCount = 2;
    /**
     * Height of mLContactInfo captured in the first global layout after rows are added. The
     * padding animations and the initial hiding use it as their distance, so it stays 0 until that
     * layout pass has run.
     */
    private int contactHeight;
    private AppCompatEditText firstNameView, firstPhoneView;
    private AppCompatEditText secondNameView, secondPhoneView;
    private AppCompatTextView firstRelationView, secondRelationView;

    @BindDrawable(R.drawable.right_arrow)
    Drawable rightArrow;

    @BindDrawable(R.drawable.down_up)
    Drawable downArrow;
    /**
     * Host activity cast in initViews; the cast fails unless the host extends BaseActivity.
     * collectContacts and isFormComplete rely on it for trimmed text and toasts.
     */
    BaseActivity activity;

    @Override
    protected void initViews() {
        mLContactInfo.requestFocus();
        mLContactInfo.setFocusableInTouchMode(true);
        mLContactInfo.setFocusable(true);
        activity = (BaseActivity) getActivity();
    }

    /**
     * Each call appends two more rows to mLContactInfo, because existing rows are never removed,
     * so it is meant to run once per view.
     */
    public void setContacts(List<GetContactResponse.Contact> contacts) {
        fillContacts(contacts);
    }

    private String formatAddLabel(int contactCount) {
        // Locale.CHINA fixes how the count is formatted regardless of the device locale.
        return String.format(Locale.CHINA, "添加 (%d)", contactCount);
    }

    @OnClick({R.id.btn_add, R.id.ll_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // New rows can only be added while expanded is false.
                if (expanded) return;
                addContactRow();
                break;
            case R.id.ll_contact:
                if (expanded) collapseContacts();
                else expandContacts();
                break;
        }
    }

    private void expandContacts() {
        mTvContactRight.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
        // The animator from PaddingAnimator is wrapped so ll_contact cannot be tapped again until
        // it ends. The expanded flag changes right away, not when the animation finishes.
        addClickLock(PaddingAnimator.animatePaddingOut(mLContactInfo, contactHeight)).start();
        expanded = true;
    }

    private void hideContactInfo() {
        // Called only from the empty-list branch of applyInitialLayout, after the top padding has
        // already been set to minus contactHeight.
        PaddingAnimator.offsetVertically(mLContactInfo, contactHeight);
    }

    private void collapseContacts() {
        mTvContactRight.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
        addClickLock(PaddingAnimator.animatePaddingIn(mLContactInfo, contactHeight)).start();
        expanded = false;
    }

    /**
     * Makes mLContact unclickable when the animation starts and clickable again when it ends. The
     * null checks cover a view that was unbound while the animation was still running.
     * ValueAnimator also calls onAnimationEnd after a cancel, so a canceled animation releases the
     * lock too.
     */
    private ValueAnimator addClickLock(ValueAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mLContact != null) mLContact.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mLContact != null) mLContact.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    /**
     * 填充联系人信息
     */
    private void fillContacts(List<GetContactResponse.Contact> contacts) {
        LinearLayoutCompat contactRow;
        int filledCount = 0;
        // Exactly two rows are built: index 0 is the first contact and index 1 the second. The
        // index also serves as the request code for that row's phone-book picker.
        for (int i = 0; i < 2; i++) {
            contactRow = (LinearLayoutCompat) LayoutInflater.from(context).inflate(R.layout.layout_emergency_contact, null, false);

            if (i == 0) {//第1联系人
                firstRelationView = (AppCompatTextView) contactRow.findViewById(R.id.tv_contact);
                firstNameView = (AppCompatEditText) contactRow.findViewById(R.id.tv_name);
                firstPhoneView = (AppCompatEditText) contactRow.findViewById(R.id.tv_phone);

                //检测表单是否填写完整
                firstRelationView.addTextChangedListener(new ContactTextWatcher());
                // Watchers sit on the relation text as well as on the editable fields, so a choice
                // made in the relation picker also refreshes the header.
                firstNameView.addTextChangedListener(new ContactTextWatcher());
                firstPhoneView.addTextChangedListener(new ContactTextWatcher());
            }
            if (1 == i) {//第2联系人
                secondRelationView = (AppCompatTextView) contactRow.findViewById(R.id.tv_contact);
                secondNameView = (AppCompatEditText) contactRow.findViewById(R.id.tv_name);
                secondPhoneView = (AppCompatEditText) contactRow.findViewById(R.id.tv_phone);
                //检测表单是否填写完整
                secondRelationView.addTextChangedListener(new ContactTextWatcher());
                secondNameView.addTextChangedListener(new ContactTextWatcher());
                secondPhoneView.addTextChangedListener(new ContactTextWatcher());
            }

            View itemLayout = contactRow.getChildAt(0);
            GetContactResponse.Contact contact;
            // A null list, or one with fewer than two entries, throws here. The row is then filled
            // from an empty Contact and not counted, so a list with one entry gives filledCount 1.
            try {
                contact = contacts.get(i);
                filledCount++;
            } catch (Exception e) {
                contact = new GetContactResponse.Contact();
            }
            // Each row is read as three LinearLayoutCompat children (relation, name, phone), each
            // holding its value TextView at index 1. A child of any other type is left unfilled.
            if (itemLayout instanceof LinearLayoutCompat) {
                TextView content = (TextView) ((LinearLayoutCompat) itemLayout).getChildAt(1);
                // The first row offers the contact_relative choices and the second the
                // contact_worker choices.
                content.setOnClickListener(new RelationPickListener(content, i == 0 ? R.array.contact_relative : R.array.contact_worker));
                content.setText(contact.getRelation());
            }
            itemLayout = contactRow.getChildAt(1);
            if (itemLayout instanceof LinearLayoutCompat) {
                TextView content = (TextView) ((LinearLayoutCompat) itemLayout).getChildAt(1);
                content.setText(contact.getRealName());
            }

            itemLayout = contactRow.getChildAt(2);
            if (itemLayout instanceof LinearLayoutCompat) {
                TextView content = (TextView) ((LinearLayoutCompat) itemLayout).getChildAt(1);
                content.setText(contact.getRealPhone());
                View phoneImageView = itemLayout.findViewById(R.id.img_phone_num);
                // The phone icon opens the phone book with this row's index as request code, which
                // onActivityResult maps back to the first or second row's fields.
                phoneImageView.setOnClickListener(new ContactPickListener(i));
            }

            mLContactInfo.addView(contactRow);
        }
        // The watchers already fired while the fields above were filled. This sets 已完成 when the
        // list itself supplied both contacts.
        if (2 == filledCount) {
            mTvContactRight.setText("已完成");
        }
        applyInitialLayout(contacts);
    }

    private void applyInitialLayout(final List<GetContactResponse.Contact> contacts) {
        // Measuring and hiding are only set up while the section is not expanded.
        if (!expanded) {
            mLContactInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The height is read after the new rows are laid out. The listener then
                    // removes itself, so this runs once per registration.
                    contactHeight = mLContactInfo.getHeight();

                    // removeOnGlobalLayoutListener exists from API 16 on; earlier versions need
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= 16)
                        mLContactInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        mLContactInfo.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // With no prefilled contacts the rows start hidden. A top padding of minus the
                    // measured height shifts them up by their full height (480 px of rows gets a
                    // top padding of -480). expanded is then set so the next tap on ll_contact
                    // runs collapseContacts.
                    if (ListUtils.isEmpty(contacts)) {
                        mLContactInfo.setPadding(mLContactInfo.getPaddingLeft(),
                                -contactHeight,
                                mLContactInfo.getPaddingRight(),
                                mLContactInfo.getPaddingBottom());
                        expanded = true;
                        hideContactInfo();
                    }
                }
            });
        }
    }

    public boolean isSecondPhoneSame() {
        if (secondPhoneView == null) {
            return false;
        }
        // Compares the untrimmed text of both phone fields, so numbers that differ only in spaces
        // count as different. Before the second row exists the result is false.
        return firstPhoneView.getText().toString().equals(secondPhoneView.getText().toString());
    }

    public List<UpdatePersonInfoRequest.ContactPerson> collectContacts() {
        List<UpdatePersonInfoRequest.ContactPerson> contactList = new ArrayList<>();
        // Every LinearLayoutCompat child is treated as a contact row, so rows from addContactRow
        // are validated and sent along with the two fixed ones, in on-screen order.
        for (int i = 0; i < mLContactInfo.getChildCount(); i++) {
            View contactView = mLContactInfo.getChildAt(i);
            if (contactView instanceof LinearLayoutCompat) {
                UpdatePersonInfoRequest.ContactPerson contact = new UpdatePersonInfoRequest.ContactPerson();

                View itemLayout = ((LinearLayoutCompat) contactView).getChildAt(0);
                if (itemLayout instanceof LinearLayoutCompat) {
                    TextView content = (TextView) ((LinearLayoutCompat) itemLayout).getChildAt(1);
                    SelectionValidator validator = new SelectionValidator("请选择联系人");
                    // Fields are checked in the order relation, name, phone. The first failure
                    // shows its validator's message and returns null, so callers get no partial
                    // list and must treat null as invalid input.
                    if (!validator.validate(activity.getTextTrimmed(content))) {
                        activity.showToast(validator.getMessage());
                        return null;
                    }
                    contact.setRelationDesc(activity.getTextTrimmed(content));
                }
                itemLayout = ((LinearLayoutCompat) contactView).getChildAt(1);
                if (itemLayout instanceof LinearLayoutCompat) {
                    TextView content = (TextView) ((LinearLayoutCompat) itemLayout).getChildAt(1);
                    NameValidator validator = new NameValidator("请输入正确的联系人姓名");
                    if (!validator.validate(activity.getTextTrimmed(content))) {
                        activity.showToast(validator.getMessage());
                        return null;
                    }
                    contact.setContactPersonName(activity.getTextTrimmed(content));
                }
                itemLayout = ((LinearLayoutCompat) contactView).getChildAt(2);
                if (itemLayout instanceof LinearLayoutCompat) {
                    TextView content = (TextView) ((LinearLayoutCompat) itemLayout).getChildAt(1);
                    PhoneValidator validator = new PhoneValidator("请输入正确的联系人手机号");
                    if (!validator.validate(activity.getTextTrimmed(content))) {
                        activity.showToast(validator.getMessage());
                        return null;
                    }
                    contact.setContactPersonPhone(activity.getTextTrimmed(content));
                }

                // Only rows that passed every check reach the list.
                contactList.add(contact);
            }
        }
        return contactList;
    }

    private void addContactRow() {
        View contactRow = LayoutInflater.from(context).inflate(R.layout.layout_emergency_contact, null, false);
        // Inserted just before the container's last child, so whatever view sits at the end keeps
        // its position.
        mLContactInfo.addView(contactRow, mLContactInfo.getChildCount() - 1);

        TextView content = (TextView) contactRow.findViewById(R.id.tv_contact);
        // Added rows get only a relation picker, with no phone-book button and no text watchers,
        // so they never affect isFormComplete.
        content.setOnClickListener(new RelationPickListener(content, R.array.contact_relative));

        // The container is measured again after the new row is laid out, so later padding
        // animations cover the taller height.
        mLContactInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contactHeight = mLContactInfo.getHeight();

                if (Build.VERSION.SDK_INT >= 16)
                    mLContactInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    mLContactInfo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        contactCount++;
        // The counter label replaces the header only while the two fixed rows are incomplete;
        // otherwise 已完成 stays.
        if (!isFormComplete()) mTvContactRight.setText(formatAddLabel(contactCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0://第1联系人
                // Request codes 0 and 1 are the row indices given to ContactPickListener. A pick
                // that returns no data is dropped here.
                if (data == null) return;
                String[] firstResult = readContact(data.getData());
                if (firstResult != null) {
                    // Spaces are removed from both picked values, so a number stored as 12 34 56
                    // becomes 123456, and a name loses its spaces too.
                    firstPhoneView.setText(firstResult[1].replaceAll(" ", ""));
                    firstNameView.setText(firstResult[0].replaceAll(" ", ""));
                }
                break;

            case 1://第2联系人
                if (data == null) return;
                String[] result = readContact(data.getData());
                if (result != null) {
                    secondPhoneView.setText(result[1].replaceAll(" ", ""));
                    secondNameView.setText(result[0].replaceAll(" ", ""));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据联系人URI的参数，将联系人的姓名与电话读取到一个结果数组中
     * 数组第一个元素为用户姓名，第二个元素为用户电话号码
     *
     * @param contactData 由用户选择的联系人的URI
     */
    private String[] readContact(Uri contactData) {
        String[] result = null;

        //创建一个字符串数值，用于填写查询后的结果
        String[] cols = new String[]{"", ""};

        //获取一个内容解析器对象
        ContentResolver cr = getActivity().getContentResolver();

        //根据URI创建一个游标
        Cursor c = cr.query(contactData, null, null, null, null);
        // Null comes back only when the query for the picked contact returns no cursor. A contact
        // without any phone number gives an empty string as the number.
        if (c != null) {
            //将游标移动到第一条数据上
            c.moveToFirst();
            //获取姓名
            cols[0] = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // The contact's _ID links it to its rows in the phone data table queried next.
            String conId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

            //创建另一个游标。找到编号一致的数据
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{conId}, null);

            //无论联系人提供多少个号码，提取到的都会是第一个号码
            if (phones != null) {
                //移动到第一个号码上
                if (phones.moveToFirst()) {
                    // Only the first phone row is read, so a contact with several numbers always
                    // yields the first one.
                    cols[1] = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            c.close();
            result = cols;
        }
        return result;
    }

    class ContactPickListener implements View.OnClickListener {

        int requestCode;

        ContactPickListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v) {
            PermissionHelper permissionHelper = new PermissionHelper(activity, context);
            // On Android 6.0 and later, if READ_CONTACTS is missing, this tap only requests the
            // permission with code 1001 and does not open the picker, so the user must tap again
            // after granting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionHelper.isAnyPermissionDenied(new String[]{Manifest.permission.READ_CONTACTS})) {
                permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1001, Manifest.permission.READ_CONTACTS);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Because the fragment starts the activity, the result comes back to this
                // fragment's onActivityResult with the row index as request code.
                startActivityForResult(intent, requestCode);
            }
        }
    }

    class RelationPickListener implements View.OnClickListener {

        private TextView relationView;

        @ArrayRes
        private int arrayResId;

        private PickerData<String> picker;

        public RelationPickListener(TextView content, @ArrayRes int arrayResId) {
            this.relationView = content;
            this.arrayResId = arrayResId;
        }

        @Override
        public void onClick(View v) {
            // The picker is built on the first tap and then kept, so its items load from
            // arrayResId once per listener. The selected first-level index chooses the item
            // written into relationView.
            if (picker == null)
                //初始化选择器
                picker = PickerFactory.createArrayPicker(context, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        relationView.setText(picker.items.get(options1));
                    }
                }, arrayResId);
            //显示选择器
            picker.picker.show();
        }
    }

    private class ContactTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change to any watched field of the two fixed rows.
            if (isFormComplete()) {
                mTvContactRight.setText("已完成");
            } else {
                mTvContactRight.setText(formatAddLabel(contactCount));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public boolean isFormComplete() {
        // True only when both fixed rows exist, both names and phones are non-empty after
        // trimming, and neither relation text is the 请选择 placeholder.
        return firstNameView != null
                && firstPhoneView != null
                && firstRelationView != null

                && secondRelationView != null
                && secondNameView != null
                && secondPhoneView != null

                && !TextUtils.isEmpty(activity.getTextTrimmed(firstNameView))
                && !TextUtils.isEmpty(activity.getTextTrimmed(firstPhoneView))
                && !"请选择".equals(activity.getTextTrimmed(firstRelationView))

                && !TextUtils.isEmpty(activity.getTextTrimmed(secondNameView))
                && !TextUtils.isEmpty(activity.getTextTrimmed(secondPhoneView))
                && !"请选择".equals(activity.getTextTrimmed(secondRelationView));
    }
}
