/*
 * Binds CompanyInfoFragment's views and arrow drawables from an inflated layout using
 * ButterKnife's Utils, and routes clicks to the fragment's onClick. The constructor looks up each
 * required view by id and casts it to the field's type. The four clickable views get a
 * DebouncingOnClickListener that forwards to target.onClick, and they are kept in fields so that
 * unbind can detach those listeners. unbind clears the view fields and listeners and may succeed
 * only once.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.widget.ValidateEditText;

public class CompanyInfoFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CompanyInfoFragment target;

    /**
     * The clickable views are held only so unbind can remove their listeners.
     */
    private View companyRowView;

    private View workCardView;

    private View workNoView;

    private View companyAddrView;

    @UiThread
    public CompanyInfoFragment_ViewBinding(CompanyInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is missing; the description
        // names the field and method bound to this id for that message.
        view = Utils.findRequiredView(source, R.id.ll_company, "field 'mLCompany' and method 'onClick'");
        target.mLCompany = Utils.castView(view, R.id.ll_company, "field 'mLCompany'", LinearLayoutCompat.class);
        companyRowView = view;
        // Debouncing suppresses clicks that come in quick succession, so a double tap gives one
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mLCompanyInfo = Utils.findRequiredViewAsType(source, R.id.ll_company_info, "field 'mLCompanyInfo'", LinearLayoutCompat.class);
        target.mTvContactRight = Utils.findRequiredViewAsType(source, R.id.tv_contact_right, "field 'mTvContactRight'", TextView.class);
        target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", ValidateEditText.class);
        target.mEtCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'mEtCompanyPhone'", ValidateEditText.class);
        target.mTvWorkAddr = Utils.findRequiredViewAsType(source, R.id.tv_company_addr, "field 'mTvWorkAddr'", ValidateEditText.class);
        target.mEtWorkDetail = Utils.findRequiredViewAsType(source, R.id.et_work_detail, "field 'mEtWorkDetail'", ValidateEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_work_card, "field 'mTvWorkCard' and method 'onClick'");
        target.mTvWorkCard = Utils.castView(view, R.id.tv_work_card, "field 'mTvWorkCard'", ValidateEditText.class);
        workCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_work_no, "field 'mTvWorkNo' and method 'onClick'");
        target.mTvWorkNo = Utils.castView(view, R.id.tv_work_no, "field 'mTvWorkNo'", ValidateEditText.class);
        workNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The address row has no fragment field, only the click handler.
        view = Utils.findRequiredView(source, R.id.ll_company_addr, "method 'onClick'");
        companyAddrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // Drawables are resolved from the source view's context through ContextCompat.
        Context context = source.getContext();
        target.downArrow = ContextCompat.getDrawable(context, R.drawable.down_up);
        target.rightArrow = ContextCompat.getDrawable(context, R.drawable.right_arrow);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyInfoFragment target = this.target;
        // A second call throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are nulled; the drawable fields keep their values.
        target.mLCompany = null;
        target.mLCompanyInfo = null;
        target.mTvContactRight = null;
        target.mEtCompanyName = null;
        target.mEtCompanyPhone = null;
        target.mTvWorkAddr = null;
        target.mEtWorkDetail = null;
        target.mTvWorkCard = null;
        target.mTvWorkNo = null;

        // Detaching the listeners stops these views from keeping the fragment reachable through
        // target.onClick.
        companyRowView.setOnClickListener(null);
        companyRowView = null;

        workCardView.setOnClickListener(null);
        workCardView = null;

        workNoView.setOnClickListener(null);
        workNoView = null;

        companyAddrView.setOnClickListener(null);
        companyAddrView = null;
    }
}
