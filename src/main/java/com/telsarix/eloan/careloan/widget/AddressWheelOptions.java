/*
 * Drives three linked wheels that pick a province, a city and a district. setPicker installs the
 * province list and builds two listeners. Choosing a province fetches its cities through
 * AddressLoader, and then the city listener runs for the first city to fetch its districts. The
 * three item lists are shared state: loader callbacks replace them and the scroll listeners clear
 * them. getSelectedAddress and getId read from them, so they only give real values after setPicker
 * and after both loads have returned. The styling setters store a value and then push it to all
 * three wheels.
 */
package com.telsarix.eloan.careloan.widget;

import android.graphics.Typeface;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemScrollListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.AddressInfo;
import com.telsarix.eloan.careloan.network.response.AddressResponse;
import com.telsarix.eloan.careloan.util.AddressLoader;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 滚轮    省 市 区
 */
public class AddressWheelOptions {
    private View view;
    /**
     * The three wheels are looked up by the ids options1, options2 and options3, so the view
     * passed in must contain all three.
     */
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;

    private OnItemSelectedListener wheelListener_option1;
    /**
     * Built in setPicker. The province listener's load callback also calls this listener directly
     * to cascade into the district load.
     */
    private OnItemSelectedListener wheelListener_option2;

    /**
     * When false, the listeners are never attached to the wheels, so scrolling loads nothing.
     * setPicker still fires the province listener once, so the first province's cities and
     * districts load anyway.
     */
    private boolean linkage;

    private List<AddressInfo> mOptions1Items;
    /**
     * The city and district lists are replaced asynchronously by loader responses and reset to
     * null while the wheels above them scroll.
     */
    private List<AddressInfo> mOptions2Items;
    private List<AddressInfo> mOptions3Items;

    /**
     * The 1.6 default is not pushed to the wheels here; it reaches them only through
     * setLineSpacingMultiplier(float).
     */
    float lineSpacingMultiplier = 1.6F;
    int textColorOut;
    int textColorCenter;
    int dividerColor;
    private WheelView.DividerType dividerType;

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public AddressWheelOptions(View view, Boolean linkage) {
        this.linkage = linkage;
        this.view =  view;
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 设置选项的单位
     *
     * @param label1 单位
     * @param label2 单位
     * @param label3 单位
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null) {
            wv_option1.setLabel(label1);
        }
        if (label2 != null) {
            wv_option2.setLabel(label2);
        }
        if (label3 != null) {
            wv_option3.setLabel(label3);
        }
    }

    /**
     * 设置每行之间的间距
     * float
     */
    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        setLineSpacingMultiplier();
    }

    /**
     * 设置分割线的颜色
     *
     * @param dividerColor
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        setDividerColor();
    }

    /**
     * 设置分割线的类型
     *
     * @param dividerType
     */
    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        setDividerType();
    }

    /**
     * 设置分割线之间的文字的颜色
     *
     * @param textColorCenter
     */
    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        setTextColorCenter();
    }

    /**
     * 设置分割线以外文字的颜色
     *
     * @param textColorOut
     */
    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        setTextColorOut();
    }

    /**
     * Label 是否只显示中间选中项的
     *
     * @param isCenterLabel
     */
    public void isCenterLabel(Boolean isCenterLabel) {
        wv_option1.isCenterLabel(isCenterLabel);
        wv_option2.isCenterLabel(isCenterLabel);
        wv_option3.isCenterLabel(isCenterLabel);
    }

    private void setTextColorOut() {
        wv_option1.setTextColorOut(textColorOut);
        wv_option2.setTextColorOut(textColorOut);
        wv_option3.setTextColorOut(textColorOut);
    }

    private void setTextColorCenter() {
        wv_option1.setTextColorCenter(textColorCenter);
        wv_option2.setTextColorCenter(textColorCenter);
        wv_option3.setTextColorCenter(textColorCenter);
    }

    private void setDividerColor() {
        wv_option1.setDividerColor(dividerColor);
        wv_option2.setDividerColor(dividerColor);
        wv_option3.setDividerColor(dividerColor);
    }

    private void setDividerType() {
        wv_option1.setDividerType(dividerType);
        wv_option2.setDividerType(dividerType);
        wv_option3.setDividerType(dividerType);
    }

    private void setLineSpacingMultiplier() {
        wv_option1.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_option2.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_option3.setLineSpacingMultiplier(lineSpacingMultiplier);

    }


    /**
     * 设置可以选择的三级页面的默认位置
     *
     * @param option1
     * @param option2
     * @param option3
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        // With linkage on, the lower adapters are rebuilt from the current lists before any wheel
        // is positioned, so op2 and op3 index into those lists; op1 is not used by itemSelected.
        if (linkage) {
            itemSelected(option1, option2, option3);
        }
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    /**
     * 返回当前选中的结果对应的位置数组 因为支持三级联动效果，分三个级别索引，0，1，2。
     *
     * @return
     */
    public int[] getCurrentItems() {
        // Index 0 is the province wheel, index 1 the city wheel and index 2 the district wheel,
        // each a position within that wheel's current adapter.
        int[] currentItems = new int[3];
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getCurrentItem();
        currentItems[2] = wv_option3.getCurrentItem();
        return currentItems;
    }

    public String getSelectedAddress() {
        String address = "";
        // This fails if any list is null, for example after a scroll cleared it, or if a position
        // is out of range. The exception is swallowed and "" is returned. Otherwise the result is
        // province, city and county joined by single spaces.
        try {
            address = String.format(Locale.CHINA, "%s %s %s"
                    , mOptions1Items.get(wv_option1.getCurrentItem()).getProvince()
                    , mOptions2Items.get(wv_option2.getCurrentItem()).getCity()
                    , mOptions3Items.get(wv_option3.getCurrentItem()).getCounty());
        } catch (Exception e) {
        }

        return address;
    }

    public String getId() {
        String address = "-1";
        // Returns the selected district's id, or "-1" when the district list is null or the
        // position is out of range.
        try {
            address = mOptions3Items.get(wv_option3.getCurrentItem()).getId();
        } catch (Exception e) {
        }

        return address;
    }


    /**
     * 设置字体大小
     *
     * @param textContentSize 字体大小
     */
    public void setTextContentSize(int textContentSize) {
        wv_option1.setTextSize(textContentSize);
        wv_option2.setTextSize(textContentSize);
        wv_option3.setTextSize(textContentSize);
    }

    /**
     * 设置option的水平偏移量
     */
    public void setTextXOffset(int option1, int option2, int option3) {
        wv_option1.setTextXOffset(option1);
        wv_option2.setTextXOffset(option2);
        wv_option3.setTextXOffset(option3);
    }

    public void setPicker(final List<AddressInfo> options1Items) {
        mOptions1Items = options1Items;
        // len depends on which lower lists are loaded: 4 when both exist, 8 when only the district
        // list is null, and 12 whenever the city list is null. On a first call with nothing
        // loaded, both checks pass and the value ends at 12.
        int len = 4;
        if (mOptions3Items == null)
            len = 8;
        if (mOptions2Items == null)
            len = 12;

        wv_option1.setAdapter(new ProvinceWheelAdapter(mOptions1Items, len));
        wv_option1.setCurrentItem(0);//初始化时显示的数据
        wv_option1.setIsOptions(true);
        wv_option2.setIsOptions(true);
        wv_option3.setIsOptions(true);
        wv_option2.setVisibility(View.VISIBLE);
        wv_option3.setVisibility(View.VISIBLE);
        // The city listener empties the district wheel first, so stale districts never show while
        // a load is pending.
        wheelListener_option2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wv_option3.setAdapter(new ZoneWheelAdapter(Collections.<AddressInfo>emptyList()));
                if (index < 0) {
                    index = 0;
                }
                // The index is clamped into the loaded city list; for example, index 7 with 5
                // cities becomes 4. If the list was nulled by a scroll, nothing is loaded.
                if (mOptions2Items != null) {
                    if (index > mOptions2Items.size() - 1) {
                        index = mOptions2Items.size() - 1;
                    }

                    AddressLoader.loadDistricts(mOptions2Items.get(index).getProvinceId(),mOptions2Items.get(index).getCityId(), new AddressLoader.AddressCallback() {
                        @Override
                        public void onGetData(AddressResponse response) {
                            // A null response leaves the district wheel empty.
                            if (response != null) {
                                mOptions3Items = response.getData();
                                wv_option3.setAdapter(new ZoneWheelAdapter(mOptions3Items));
                                wv_option3.setCurrentItem(0);
                            }
                        }
                    });
                }

            }
        };
        // The province listener empties both lower wheels, clamps the index to the province list,
        // then loads that province's cities.
        wheelListener_option1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wv_option2.setAdapter(new CityWheelAdapter(Collections.<AddressInfo>emptyList()));
                wv_option3.setAdapter(new ZoneWheelAdapter(Collections.<AddressInfo>emptyList()));

                if (index < 0) {
                    index = 0;
                }
                if (index > mOptions1Items.size() - 1) {
                    index = mOptions1Items.size() - 1;
                }


                AddressLoader.loadCities(mOptions1Items.get(index).getProvinceId(), new AddressLoader.AddressCallback() {
                    @Override
                    public void onGetData(AddressResponse response) {
                        if (response != null) {
                            mOptions2Items = response.getData();
                            wv_option2.setAdapter(new CityWheelAdapter(mOptions2Items));
                            // After the city adapter is installed, the city wheel is set to 0 and
                            // the city listener is called for index 0. That loads the first city's
                            // districts. It works because wheelListener_option2 was assigned
                            // above, before this callback can run.
                            wv_option2.setCurrentItem(0);
                            wheelListener_option2.onItemSelected(0);
                        }
                    }
                });

            }
        };

        // 联动
        if (linkage) {
            wv_option1.setOnItemSelectedListener(wheelListener_option1);
            wv_option2.setOnItemSelectedListener(wheelListener_option2);
            // Clearing the lower lists on scroll makes getSelectedAddress return "" and getId
            // return "-1" until fresh data arrives. It also changes the len chosen by the next
            // setPicker call.
            wv_option1.setOnItemScrollListener(new OnItemScrollListener() {
                @Override
                public void onItemScroll() {
                    mOptions2Items = null;
                    mOptions3Items = null;
                }
            });
            // Scrolling the city wheel clears only the district list; the city list stays valid.
            wv_option2.setOnItemScrollListener(new OnItemScrollListener() {
                @Override
                public void onItemScroll() {
                    mOptions3Items = null;
                }
            });
        }

        // Starts the cascade for the first province, whether or not linkage is on.
        wheelListener_option1.onItemSelected(0);
    }


    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    /**
     * 设置滚轮的字体样式
     *
     * @param font
     */
    public void setTypeface(Typeface font) {
        wv_option1.setTypeface(font);
        wv_option2.setTypeface(font);
        wv_option3.setTypeface(font);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic1,cyclic2,cyclic3 是否循环
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    public List<AddressInfo> getOptions1() {
        return mOptions1Items;
    }

    /**
     * Uses the generic ArrayWheelAdapter rather than the city and district adapters, and only for
     * lists that are currently loaded; op1 is ignored.
     */
    private void itemSelected(int op1, int op2, int op3) {
        if (mOptions2Items != null) {
            wv_option2.setAdapter(new ArrayWheelAdapter<>(mOptions2Items));
            wv_option2.setCurrentItem(op2);
        }
        if (mOptions3Items != null) {
            wv_option3.setAdapter(new ArrayWheelAdapter<>(mOptions3Items));
            wv_option3.setCurrentItem(op3);
        }
    }
}
