/*
 * A row for one application step. It inflates item_apply_info into itself and fills the icon, step
 * name, item name and step type from XML attributes. setGray, setGrayEnable, setComplete and
 * setLight restyle the row and swap its icon according to the type string ("step1" to "step6").
 * setUserName reveals a hidden name and id block. The styling setters at the end write to the
 * views directly.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;

public class ApplyInfoItem extends LinearLayout {

    private TextView mTvStepName, mTvApplyName;

    private ImageView mLeftImg;
    private LinearLayout mLiApplyItem;
    /**
     * Read from the attribute at index 1 and compared with the STEP constants; a value matching
     * none of them leaves the icon unchanged in every state method.
     */
    private String itemType;
    private final String STEP1 = "step1";
    private final String STEP2 = "step2";
    private final String STEP3 = "step3";
    private final String STEP4 = "step4";
    private final String STEP5 = "step5";
    private final String STEP6 = "step6";


    /**
     * This constructor inflates nothing, so every view field stays null. The state methods then do
     * nothing because of their mLiApplyItem checks, while setItemBg and the other direct setters
     * need the attribute constructor.
     */
    public ApplyInfoItem(Context context) {
        super(context);
    }

    public ApplyInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so findViewById in initWidget can find them.
        inflater.inflate(R.layout.item_apply_info, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ApplyInfoItem);
        initWidget(attributes);
        // The TypedArray is recycled only after initWidget has read every value it needs.
        attributes.recycle();
    }

    LinearLayout li_apply_item, llyApplyItemArrow;
    LinearLayout llyApplyItemNameId;
    TextView tvApplyItemUserName;
    TextView tvApplyItemIdNum;

    private void initWidget(TypedArray attributes) {
        mLiApplyItem = findViewById(R.id.li_apply_item);
        mLeftImg = findViewById(R.id.left_img);
        mTvStepName = findViewById(R.id.tv_step_name);
        mTvApplyName = findViewById(R.id.tv_apply_name);
        // The numbers are positions in R.styleable.ApplyInfoItem: 5 is the icon, 7 the step name,
        // 0 the item name and 1 the type. Reordering those attributes changes what each read
        // returns. A missing icon yields resource 0, which clears the image.
        int leftImgIcon = attributes.getResourceId(5, 0);
        mLeftImg.setImageResource(leftImgIcon);
        tvApplyItemUserName = findViewById(R.id.tv_apply_item_user_name);
        tvApplyItemIdNum = findViewById(R.id.tv_apply_item_id_num);
        llyApplyItemNameId = findViewById(R.id.lly_apply_item_name_id);
        llyApplyItemArrow = findViewById(R.id.lly_apply_item_arrow);
        // The name and id block starts hidden with the arrow shown; only setUserName reveals the
        // block.
        llyApplyItemNameId.setVisibility(GONE);
        llyApplyItemArrow.setVisibility(VISIBLE);
        mTvStepName.setText(attributes.getString(7));
        mTvApplyName.setText(attributes.getString(0));
        itemType = attributes.getString(1);
    }


    /**
     * Grey text on a light grey background, the step's disabled icon, and the row disabled.
     */
    public void setGray() {
        if (mLiApplyItem != null) {
            int textColor = getResources().getColor(R.color.color_999);
            int itemBg = getResources().getColor(R.color.color_f2f2f2);
            mLiApplyItem.setBackgroundColor(itemBg);
            mTvStepName.setTextColor(textColor);
            mTvApplyName.setTextColor(textColor);
            if (STEP1.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step1_disable);
            } else if (STEP2.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step2_disable);
            } else if (STEP3.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step3_disable);
            } else if (STEP4.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step4_disable);
            } else if (STEP5.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step5_disable);
            } else if (STEP6.equals(itemType)) {
                // step6 reuses the step5 disabled icon.
                mLeftImg.setImageResource(R.drawable.step5_disable);
            }
            this.setEnabled(false);
        }
    }

    /**
     * Same grey look as setGray, but the row stays enabled. There is no step6 branch, so a step6
     * row keeps its current icon.
     */
    public void setGrayEnable() {
        if (mLiApplyItem != null) {
            int textColor = getResources().getColor(R.color.color_999);
            int itemBg = getResources().getColor(R.color.color_f2f2f2);
            mLiApplyItem.setBackgroundColor(itemBg);
            mTvStepName.setTextColor(textColor);
            mTvApplyName.setTextColor(textColor);
            if (STEP1.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step1_disable);
            } else if (STEP2.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step2_disable);
            } else if (STEP3.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step3_disable);
            } else if (STEP4.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step4_disable);
            } else if (STEP5.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step5_disable);
            }
            this.setEnabled(true);
        }
    }

    public void setUserName(String userName, String idNum) {
        if (mLiApplyItem != null) {
            // The arrow stays visible next to the revealed name and id.
            llyApplyItemNameId.setVisibility(VISIBLE);
            tvApplyItemIdNum.setText(idNum);
            tvApplyItemUserName.setText(userName);
        }
    }


    /**
     * White background, grey step name and dark item name. Only a step1 row is disabled here;
     * other rows keep whatever enabled state they had, and step6 has no icon branch.
     */
    public void setComplete() {
        if (mLiApplyItem != null) {
            int textColor = getResources().getColor(R.color.color_999);
            int itemBg = getResources().getColor(R.color.white);
            int mainTextcolor = getResources().getColor(R.color.color_333);
            mLiApplyItem.setBackgroundColor(itemBg);
            mTvStepName.setTextColor(textColor);
            mTvApplyName.setTextColor(mainTextcolor);
            if (STEP1.equals(itemType)) {
                this.setEnabled(false);
                mLeftImg.setImageResource(R.drawable.step1_commom);
            } else if (STEP2.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step2_common);
            } else if (STEP3.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step3_common);
            } else if (STEP4.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step4_common);
            } else if (STEP5.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step5_common);
            }
        }
    }

    /**
     * Highlights the row with orange text on white, shows the normal icon and enables it.
     */
    public void setLight() {
        if (mLiApplyItem != null) {
            int textColor = getResources().getColor(R.color.color_ff8e3a);
            int itemBg = getResources().getColor(R.color.white);
            mLiApplyItem.setBackgroundColor(itemBg);
            mTvStepName.setTextColor(textColor);
            mTvApplyName.setTextColor(textColor);
            if (STEP1.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step1_commom);
            } else if (STEP2.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step2_common);
            } else if (STEP3.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step3_common);
            } else if (STEP4.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step4_common);
            } else if (STEP5.equals(itemType)) {
                mLeftImg.setImageResource(R.drawable.step5_common);
            }
            this.setEnabled(true);
        }
    }

    public void setItemBg(int color) {
        // Unlike the state methods, this setter and the three below have no null check on the
        // views.
        mLiApplyItem.setBackgroundColor(color);
    }

    public void setleftImgIcon(int resId) {
        mLeftImg.setImageResource(resId);
    }

    /**
     * Sets the step name's text color, not its text.
     */
    public void setmTvStepName(int color) {
        mTvStepName.setTextColor(color);
    }

    public void setApplyItemName(int resId) {
        // Takes a string resource id, not a literal string.
        mTvApplyName.setText(resId);
    }
}
