/*
 * Builds a list of optional quality checks as rows added to a RadioGroup, then passes the user's
 * picks on to the next step. initView takes the labels from AuthFlags, may hide the first two
 * options depending on the flags, and inflates one row for each remaining label while recording
 * the matching key in qualityKeys. initData either sets a plain back title or, when auth flags are
 * set, builds a toolbar with a back arrow and a skip menu that opens BorrowDetailsActivity. On
 * next, the chosen keys are appended to the list this screen received and handed to Navigator.
 */
package com.telsarix.eloan.careloan.ui.auth;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.config.AuthFlags;
import com.telsarix.eloan.careloan.ui.pay.BorrowDetailsActivity;
import com.telsarix.eloan.careloan.util.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 优质认证
 */
public class MoreQualityActivity extends BaseTitleActivity {
    @BindView(R.id.rb_more_quality)
    RadioGroup mRbMoreQuality;

    /**
     * Runs parallel to the rows in mRbMoreQuality: entry k is the key for the k-th row added, not
     * for label index k.
     */
    List<String> qualityKeys = new ArrayList<>(4);

    /**
     * Keys gathered by earlier screens, read from the launching intent; collectSelected puts them
     * first.
     */
    private ArrayList<String> selectedKeys;
    @Override
    protected void initView() {
        selectedKeys = Navigator.getNextQualityList(this.getIntent());
        // Only the first four labels are used, and Arrays.copyOf pads with 0 if the source is
        // shorter.
        int[] flags = Arrays.copyOf(AuthFlags.flagLabels, 4);
        // Hiding is skipped only when both hasAtMostOneFlag and hasSecondaryFlag are true.
        if (!AuthFlags.hasAtMostOneFlag() || !AuthFlags.hasSecondaryFlag()) {
            if (AuthFlags.hasFlag(64)) {
                flags[0] = -1;
            }
            if (AuthFlags.hasFlag(256)) {
                flags[1] = -1;
            }
        }

        addQualityOptions(flags);
    }

    private void addQualityOptions(int[] flags) {
        for (int i = 0; i < flags.length; i++) {
            int r = flags[i];
            // -1 marks an option that is hidden
            if (r == -1) {
                continue;
            }
            // The key index i follows the label, so with option 0 hidden the first row gets
            // activityClasses[1].
            qualityKeys.add(AuthFlags.activityClasses[i]);
            View moreQuality = LayoutInflater.from(context).inflate(R.layout.layout_radio_quality, null);
            TextView qualityName = (TextView) moreQuality.findViewById(R.id.tv_quality);
            qualityName.setText(getString(r));
            mRbMoreQuality.addView(moreQuality, new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void initData() {
        if (!AuthFlags.hasAuthFlags()) {
            setTitleWithBack(getString(R.string.title_more_quality));
        } else if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.zero_left_arrow);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setAlpha(255);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.title_content);
            mToolbarTitle.setText(getString(R.string.title_more_quality));
            toolbar.inflateMenu(R.menu.menu_skip);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Navigator.startActivityWithBorrowInfo(activity, BorrowDetailsActivity.class);
                    return false;
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_quality;
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        // An empty menu means the skip item was not inflated, so a pick is required; when the skip
        // menu is present, next proceeds even with nothing checked.
        if (toolbar.getMenu().size() == 0 && !isAnyChecked()) {
            showToast(getString(R.string.please_choose_one_more));
            return;
        }
        Navigator.gotoNextMoreQuality(activity, collectSelected());
    }

    private boolean isAnyChecked() {
        boolean hasChecked = false;
        try {
            for (int i = 0; i < mRbMoreQuality.getChildCount(); i++) {
                // Reads the second child of each row as the CheckBox; a row of any other shape
                // throws, and the check then passes.
                CheckBox cb = (CheckBox) ((ViewGroup) mRbMoreQuality.getChildAt(i)).getChildAt(1);
                hasChecked = hasChecked || cb.isChecked();
            }
        } catch (Exception e) {
            return true;
        }
        return hasChecked;
    }

    /**
     * 收集用户选择的资质项
     */
    private ArrayList<String> collectSelected() {
        ArrayList<String> selectedList = new ArrayList<>();
        selectedList.addAll(selectedKeys);
        // The screen's own class name sits between the inherited keys and the new picks.
        selectedList.add(MoreQualityActivity.class.getName());
        for (int i = 0; i < mRbMoreQuality.getChildCount(); i++) {
            View child = mRbMoreQuality.getChildAt(i);
            if (child instanceof ViewGroup) {
                View check = ((ViewGroup) child).getChildAt(1);
                if (check instanceof CheckBox && ((CheckBox) check).isChecked()
                        && check.getVisibility() == View.VISIBLE) {
                    // Example: with option 1 hidden, the rows hold options 0, 2 and 3; checking
                    // the second row adds qualityKeys[1], which is activityClasses[2].
                    selectedList.add(qualityKeys.get(i));
                }
            }
        }
        return selectedList;
    }
}
