/*
 * Shows the repayment plan for the contract number passed in the intent extra "CONTRACT_NO", and
 * starts repayment of the periods the user picks. loadPayList fetches the plan and keeps it in
 * payListResponse. setupTabs then builds one or two PayPlanEloanFragment pages, depending on which
 * of the erong and bank sections are present, and bindPayInfo fills the summary views for the tab
 * in currentTab. The apply button only acts on the first tab. It takes the checked periods, asks
 * the server how many transactions are still processing, and then either opens PayAccountSurePop
 * with the first bound pay account or goes to BindPayAuthActivity. When the popup reports back
 * through onActivityBack, the whole plan is reloaded.
 */
package com.telsarix.eloan.careloan.ui.pay;

import okhttp3.RequestBody;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.TabPagerAdapter;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.PayBankInfo;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetPayListResponse;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.MyJsonArrayResponse;
import com.telsarix.eloan.careloan.ui.certification.bank.BindPayAuthActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.widget.PayAccountSurePop;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.facedetect.util.RandomUtils;
import com.telsarix.facedetect.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Implements PayAccountSurePop.OnRefreshData so that the confirm popup can make this screen reload
 * its plan.
 */
public class PayPlanActivity extends BaseTitleActivity implements PayAccountSurePop.OnRefreshData{

    @BindView(R.id.tab_head_base)
    TabLayout tabHeadBase;
    @BindView(R.id.vp_base)
    ViewPager vpBase;
    @BindView(R.id.btn_apply)
    AppCompatTextView btnApply;
    @BindView(R.id.tv_pay_money)
    AppCompatTextView tvPayMoney;
    @BindView(R.id.tv_waitting_stage)
    TextView tvWaittingStage;
    @BindView(R.id.tv_over_stage)
    TextView tvOverStage;
    @BindView(R.id.tv_yet_stage)
    TextView tvYetStage;
    @BindView(R.id.li_stage)
    LinearLayout liStage;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.home_appbar)
    AppBarLayout homeAppbar;
    @BindView(R.id.tv_pay_hetong_money)
    TextView tvPayHetongMoney;
    /**
     * Created anew each time a bound pay account is found, and given this activity as its refresh
     * listener.
     */
    PayAccountSurePop payAccountPop;


    TabPagerAdapter pagerAdapter;
    /**
     * 0 selects the erong data and the first fragment, 1 selects the bank data; set by page
     * changes and by setupTabs when only the bank section exists.
     */
    private int currentTab = 0;
    String contractNo = "";
    /**
     * Last response that carried data; reused when the page changes, and read for putoutNo and the
     * erong info in the pay flow.
     */
    GetPayListResponse payListResponse;
    /**
     * Both fragments are null until the first response with data; one of them stays null when its
     * section is absent.
     */
    PayPlanEloanFragment eloanFragment;
    PayPlanEloanFragment bankFragment;

    @Override
    protected void initView() {
        contractNo = getIntent().getStringExtra("CONTRACT_NO");
        vpBase.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager only gets pages in setupTabs, which runs after payListResponse is set,
                // so the cached response rebound below is never null here.
                currentTab = position;
                if (position == 0) {
                    liStage.setVisibility(View.VISIBLE);
                    btnApply.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    // INVISIBLE keeps the stage row's space in the layout, while GONE removes the
                    // apply button entirely, so the bank tab cannot start a repayment.
                    liStage.setVisibility(View.INVISIBLE);
                    btnApply.setVisibility(View.GONE);
                }
                bindPayInfo(payListResponse);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tabs and summary stay empty until this request returns with data.
        loadPayList();
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.title_pay_plan));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_plan;
    }

    @OnClick({R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                // getCheckedSchedules has already shown a toast when it returns null (bad order or
                // nothing checked), so null just stops here.
                if(currentTab == 0 && eloanFragment != null){
                    List<GetPayListResponse.PayScheduleList> list = eloanFragment.getCheckedSchedules();
                    if(list != null){
                        checkProcessingAndPay(list);
                    }
                }
                break;
        }
    }

    /**
     * Called from initView and again from onActivityBack; each answer with data rebuilds the tabs
     * with new fragments, which is what lets a reload show fresh lists.
     */
    private void loadPayList() {
        Map<String,Object> params = new HashMap<>();
        params.put("contractNo", contractNo);
//        请求
        RequestBody requestBody = RequestSigner.sign(params);
        subscribeQuiet(ApiManager.getInstance().getPayList2(requestBody), new Action1() {
            @Override
            public void call(Object o) {
                onResponse((GetPayListResponse) o);
            }

            public void onResponse(GetPayListResponse response) {
                // Only an answer with data replaces the one the tabs were built from.
                if (response != null && response.getData() != null) {
                    payListResponse = response;
                    // setupTabs must run before bindPayInfo, because bindPayInfo calls into the
                    // fragment fields that setupTabs creates.
                    setupTabs(response);
                    bindPayInfo(response);
                }
            }
        });

    }

    /**
     * Reached only from the first tab with eloanFragment set, which setupTabs does only when the
     * erong section exists, so getErong() is non-null here.
     */
    private void checkProcessingAndPay(final List<GetPayListResponse.PayScheduleList> list) {
        Map<String, Object> params = new HashMap<>();
        params.put("putoutNo", payListResponse.getData().getErong().getPutoutNo());

        RequestBody requestBody = RequestSigner.sign(params);
        subscribeQuiet(ApiManager.getInstance().getTransCount(requestBody), new Action1() {
            @Override
            public void call(Object o) {
                onResponse((MyBaseResponse) o);
            }

            public void onResponse(MyBaseResponse response) {
                // The data string is a JSON object whose "num" field counts repayments still
                // processing: "2" shows "您有2期正在处理中..." and stops, "0" goes on to the account
                // lookup; a null object or empty num does nothing.
                JsonObject jsonObject = JsonUtils.fromJson(response.getStringData(), JsonObject.class);
                if (jsonObject != null) {
                    String stringNum = jsonObject.get("num").getAsString();
                    if (!TextUtils.isEmpty(stringNum)) {
                        int num = Integer.valueOf(stringNum);
                        if (num > 0) {
                            showToast("您有" + stringNum + "期正在处理中,无法进行其他还款操作");
                        } else {
                            showPayAccountPop(list);
                        }
                    }
                }
            }
        });
    }

    //    绑定数据加载tab
    private void bindPayInfo(GetPayListResponse response) {
        // The contract total is shown whichever tab is active; the other views depend on
        // currentTab.
        tvPayHetongMoney.setText(response.getData().getLoanAmountAll());
        if (currentTab == 0) {
//            绑定第一个tab的数据
            GetPayListResponse.PayListInfo eloanInfo = response.getData().getErong();
            if (eloanInfo != null) {
                tvProductName.setText(String.format(getResources().getString(R.string.pro_name), eloanInfo.getProductName()));
                tvPayMoney.setText("应还金额:" + eloanInfo.getRepaymentAmount());
                tvWaittingStage.setText(String.format("待还款%s期", eloanInfo.getUnpaidTerm()));
                tvOverStage.setText(String.format("已逾期%s期", eloanInfo.getOverdueTerm()));
                tvYetStage.setText(String.format("已还款%s期", eloanInfo.getPaidTerm()));
                // The adapter mode is set before the list is handed over. setScheduleList ignores
                // a list when the adapter already has rows, so rebinding on a page change keeps
                // the rows and their checked state.
                eloanFragment.setTabPosition(currentTab);
                eloanFragment.setScheduleList(eloanInfo.getPayScheduleList());
            }
        } else if (currentTab == 1) {
//            绑定合作银行数据
            GetPayListResponse.PayListInfo bankInfo = response.getData().getBank();
            if (bankInfo != null) {
                tvProductName.setText(String.format(getResources().getString(R.string.pro_name), bankInfo.getProductName()));
                // The bank tab shows no amount due, so the text left over from the first tab is
                // cleared.
                tvPayMoney.setText("");
                bankFragment.setTabPosition(currentTab);
                bankFragment.setScheduleList(bankInfo.getPayScheduleList());
            }

        }
    }

    //    根据返回构造tab
    private void setupTabs(GetPayListResponse response) {
        // Three layouts: bank only, erong only, or both. Each fragment gets its tab index (0 or 1)
        // under the key "CONTRACT_NO", and a single tab hides the indicator by setting its height
        // to 0.
        String[] titles;
        List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        if (response.getData().getErong() == null) {
            //                    仅有合作银行
            titles = new String[]{"合作银行"};
            Bundle bundle2 = new Bundle();
            tabHeadBase.setSelectedTabIndicatorHeight(0);
            bundle2.putInt("CONTRACT_NO", 1);
            bankFragment = PayPlanEloanFragment.newInstance();
            bankFragment.setArguments(bundle2);
            fragments.add(bankFragment);
            // Forces the bank branch in bindPayInfo even though the only page sits at pager
            // position 0.
            currentTab = 1;
        } else {
            if (response.getData().getBank() == null) {
//                    非合作银行
                titles = new String[]{"示例金融"};
                tabHeadBase.setSelectedTabIndicatorHeight(0);
                eloanFragment = PayPlanEloanFragment.newInstance();
                bundle.putInt("CONTRACT_NO", 0);
                eloanFragment.setArguments(bundle);
                fragments.add(eloanFragment);
            } else {
//                    两者都有
                titles = new String[]{"示例金融", "合作银行"};
                eloanFragment = PayPlanEloanFragment.newInstance();
                bundle.putInt("CONTRACT_NO", 0);
                eloanFragment.setArguments(bundle);
                fragments.add(eloanFragment);

                Bundle bundle2 = new Bundle();
                bundle2.putInt("CONTRACT_NO", 1);
                bankFragment = PayPlanEloanFragment.newInstance();
                bankFragment.setArguments(bundle2);
                fragments.add(bankFragment);
            }
        }
        // A new adapter replaces any pages from an earlier load, which is why the refreshed
        // fragments start with empty adapters.
        pagerAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), titles, fragments);
        vpBase.setAdapter(pagerAdapter);
        tabHeadBase.setupWithViewPager(vpBase);
    }

    /**
     * 获取手机绑定支付列表数据
     *
     * @param list
     */
    private void showPayAccountPop(final List<GetPayListResponse.PayScheduleList> list) {
        // Builds a nested request. The encrypted identity number goes into reqParams under certNo,
        // and only when stored user info exists; the outer map adds a generated reqId, the client
        // name and the server action.
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = AppPrefs.getUserInfo();
        if (userInfo != null) {
            params.put("certNo", CryptoHelper.getInstance().encrypt(userInfo.getIdentityNum()));
        }


        Map<String, Object> paramsA = new HashMap<>();
        paramsA.put("reqId", RandomUtils.generateId());
        paramsA.put("reqSys", "yrph_android");
        paramsA.put("reqParams", params);
        paramsA.put("action", "erong-cfss-tass/baofoo/getLocalValidAuthBind");


        postArrayRequest(paramsA, new Action1() {
            @Override
            public void call(Object o) {
                onResponse((MyJsonArrayResponse) o);
            }

            public void onResponse(MyJsonArrayResponse response) {
                String strData = response.getStringData();
                // An empty answer neither shows the popup nor opens the binding screen; the tap
                // simply has no visible effect.
                if (StringUtils.isEmpty(strData)) {
                    return;
                }
                Gson gson = new Gson();
                List<PayBankInfo> dataList = gson.fromJson(strData, new com.google.gson.reflect.TypeToken<List<PayBankInfo>>() {
                }.getType());
                // Only the first returned account is used. An empty list sends the user to
                // BindPayAuthActivity to bind one first.
                if (dataList != null && dataList.size() > 0) {
                    PayBankInfo bankInfo = dataList.get(0);
                    payAccountPop = new PayAccountSurePop(PayPlanActivity.this);
                    payAccountPop.setPayScheduleList(list);
                    payAccountPop.setBankInfo(bankInfo);
                    payAccountPop.setPutoutNo(payListResponse.getData().getErong().getPutoutNo());
                    GetPayListResponse.PayListInfo payListInfo = payListResponse.getData().getErong();
                    payAccountPop.setPayListInfo(payListInfo);
                    // Registers this activity so that onActivityBack runs loadPayList after the
                    // popup finishes.
                    payAccountPop.setOnRefreshData(PayPlanActivity.this);
                    payAccountPop.showPopupWindow();
                } else {
                    Bundle bundle = getBusBundle();
                    Navigator.startActivityWithBundle(PayPlanActivity.this, BindPayAuthActivity.class, bundle);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads in place instead of closing, so paid periods and totals update on the same screen.
     */
    @Override
    public void onActivityBack() {
        //刷新当前的UI数据,不用退出
        loadPayList();
    }
}
