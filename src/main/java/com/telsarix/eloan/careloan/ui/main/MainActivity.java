/*
 * Runs the main screen, a pager of fragments with a bottom tab bar, shown as two tabs (home,
 * personal) when logged out and three (home, borrow, personal) when logged in. initView attaches
 * the adapter to the shared fragments list, builds the tabs with refreshTabs, starts the fee and
 * agreement requests, asks for storage permission, and registers for events. The login and logout
 * event handlers rebuild the same list and tab bar in place; login also fetches agreements again.
 * onNewIntent can jump to a tab given by index and can show the identity-certification dialog. The
 * event registration made in initView is removed in onDestroy.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.TabPagerAdapter;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.GetAgreementResponse;
import com.telsarix.eloan.careloan.network.response.GetFeeResponse;
import com.telsarix.eloan.careloan.ui.certification.IDNumberActivity;
import com.telsarix.eloan.careloan.util.ActivityHelper2;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.ListUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.PermissionHelper;
import com.telsarix.eloan.careloan.widget.NoScrollViewPager;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.functions.Action1;

/**
 * 功能：首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Backs the pager; refreshTabs changes the fragments list passed to it and then calls
     * notifyDataSetChanged so the pager re-reads the page count.
     */
    private TabPagerAdapter adapter;
    private List<Fragment> fragments;

    /**
     * Assigned directly by MainActivity_ViewBinding, so this and mVpMain cannot be private.
     */
    @BindView(R.id.tab_bottom)
    TabLayout mTabBottom;
    @BindView(R.id.vp_main)
    NoScrollViewPager mVpMain;


    //未登录时候显示的tabs
    int[] twoTabIcons = {R.drawable.selector_home_tab, R.drawable.selector_personal_tab};
    //登陆之后展示的tabs
    int[] threeTabIcons = {R.drawable.selector_home_tab,  R.drawable.selector_borrow_tab, R.drawable.selector_personal_tab};

    /**
     * The inflated layout must contain tab_bottom and vp_main, or the view binding fails.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initStatusBar() {
        ActivityHelper2.setStatusBar(activity);
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The list starts empty; refreshTabs fills it and keeps its order matched with the icon
        // array it passes to setupTabs.
        fragments = new ArrayList<>();
        adapter = new TabPagerAdapter(getSupportFragmentManager(), null, fragments);
        mVpMain.setAdapter(adapter);
        // Tabs are built only after the adapter is attached, so setupWithViewPager inside
        // refreshTabs reads a pager that already has pages.
        refreshTabs();
        // Both requests run asynchronously and write to app-wide storage rather than to this
        // activity, so their results do not depend on the screen being open.
        fetchAgreements();
        fetchFee();


        PermissionHelper permissionHelper = new PermissionHelper(activity, context);

        // 请求码
        final int mRequestCode = 1;

        // Runtime permission requests exist only from API 23 (M); on older versions the storage
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.isAnyPermissionDenied(PermissionHelper.STORAGE_PERMISSIONS)) {
                // The request is made only when at least one storage permission is still denied,
                // so it is not repeated once all are granted.
                permissionHelper.requestPermissions(PermissionHelper.STORAGE_PERMISSIONS, mRequestCode,
                        PermissionHelper.STORAGE_PERMISSIONS[0]);
            }
        }

        // Needed for the @Subscribe handlers below to receive anything; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);//注册事件总线
    }

    private void fetchFee() {
        // The success action stores the fee; both ApiSubscriber error callbacks are empty, so a
        // failed request leaves monthlyRate at whatever value it already had.
        ApiManager.getInstance().getFee2()
                .subscribe(new Action1<GetFeeResponse>() {

                    @Override
                    public void call(GetFeeResponse getFeeResponse) {
                        saveFee(getFeeResponse);
                    }

                    private void saveFee(GetFeeResponse getFeeResponse) {
                        // monthlyRate is a static field, so the fetched value is visible across
                        // the app until the next successful fetch overwrites it.
                        AppConstants.monthlyRate = getFeeResponse.getFee();
                    }
                }, new ApiSubscriber() {
                    @Override
                    protected void onException(ApiException exception) {

                    }

                    @Override
                    protected void onResultError(ApiException exception) {

                    }
                });
    }

    private void fetchAgreements() {
        // Success saves each agreement text under its own preference key; errors are passed to
        // ResponseSubscriber.
        ApiManager.getInstance().getAgreement2()
                .subscribe(new Action1<GetAgreementResponse>() {
                      @Override
                      public void call(GetAgreementResponse getAgreementResponse) {
                          saveAgreements(getAgreementResponse);
                      }

                      private void saveAgreements(GetAgreementResponse getAgreementResponse) {
                          List<GetAgreementResponse.AgreementInfo> infos = getAgreementResponse.getData();
                          // When the list is reported empty nothing is written, and texts saved by
                          // an earlier fetch stay in place.
                          if (!ListUtils.isEmpty(infos)) {
                              for (int i = 0; i < infos.size(); i++) {
                                  GetAgreementResponse.AgreementInfo info = infos.get(i);
                                  // Only the four types listed are saved, and any other type is
                                  // skipped; switching on a null type string throws
                                  // NullPointerException. A later entry with the same type
                                  // overwrites an earlier one.
                                  switch (info.getAgreementType()) {
                                      case "DK":
                                          AppPrefs.putString(AppPrefs.dkKey, info.getContent());
                                          break;
                                      case "PTFW":
                                          AppPrefs.putString(AppPrefs.ptfwKey, info.getContent());
                                          break;
                                      case "SM":
                                          AppPrefs.putString(AppPrefs.smKey, info.getContent());
                                          break;
                                      case "ZC":
                                          AppPrefs.putString(AppPrefs.zcKey, info.getContent());
                                          break;
                                  }
                              }
                          }
                      }
                  },
                        new ResponseSubscriber());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    /**
     * Rebuilds the tabs from the login state, using new fragment instances each time. Logged in
     * gives pages [home, borrow, owner] with threeTabIcons; logged out gives [home, owner] with
     * twoTabIcons.
     */
    private void refreshTabs() {
        if(User.isLogin()){
            fragments.clear();
            fragments.add(MainHomeFragment.newInstance());
            fragments.add(MyBorrowFragment.newInstance());
            fragments.add(OwnerFragment.newInstance());
            // The adapter is notified before the tabs are rebuilt, so setupWithViewPager below
            // creates one tab for each current page.
            adapter.notifyDataSetChanged();
            // A limit of 3 covers at least every other page for both the two-page and three-page
            // lists, so all pages stay created while swiping.
            mVpMain.setOffscreenPageLimit(3);
            // Old tabs are removed first; setupWithViewPager then creates one tab per page, so
            // getTabAt(i) in setupTabs returns a tab for every index below the icon count.
            mTabBottom.removeAllTabs();
            mTabBottom.setupWithViewPager(mVpMain);
            setupTabs(threeTabIcons);
        }else{
            fragments.clear();
            fragments.add(MainHomeFragment.newInstance());
            fragments.add(OwnerFragment.newInstance());
            adapter.notifyDataSetChanged();
            mVpMain.setOffscreenPageLimit(3);
            mTabBottom.removeAllTabs();
            mTabBottom.setupWithViewPager(mVpMain);
            setupTabs(twoTabIcons);
        }
    }

    /**
     * 按图标数组设置底部tab的图标、标题和选中颜色
     */
    private void setupTabs(int[] icons) {
        // The string array needs at least three entries. With two icons, entry 2 is copied into
        // slot 1, so titles t0,t1,t2 show as t0 and t2 on the home and personal tabs.
        String[] tabTitles = getResources().getStringArray(R.array.tab_titles);
        if(2==icons.length){
            tabTitles[1] = tabTitles[2];
        }
        // Both colors are final so the anonymous listener below can capture them.
        final int activeColor = getResources().getColor(R.color.guide_blue);
        final int inactiveColor = getResources().getColor(R.color.tip_black);
        for (int i = 0; i < icons.length; i++) {
            TabLayout.Tab tab = mTabBottom.getTabAt(i);
            tab.setCustomView(createTabView(tabTitles[i], icons[i]));
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.textview);
            // Only index 0 starts in the active color; after that, the listener recolors tabs on
            // each selection change.
            if (i == 0) {
                textView.setTextColor(activeColor);
            } else {
                textView.setTextColor(inactiveColor);
            }
        }

        // This also removes the listener that setupWithViewPager added, which is why onTabSelected
        // moves the pager itself. It also stops listeners from piling up across repeated
        // refreshTabs calls.
        mTabBottom.clearOnTabSelectedListeners();
        mTabBottom.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVpMain.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                // A tab without a custom view is only switched, not recolored.
                if (null != view) {
                    ((TextView) view.findViewById(R.id.textview)).setTextColor(activeColor);
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (null != view) {
                    ((TextView) view.findViewById(R.id.textview)).setTextColor(inactiveColor);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates tab_item_view without a parent, so the caller's setCustomView attaches it, then
     * fills in the title and icon.
     */
    public View createTabView(String title, int icon) {
        View v =  LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_view, null);
        ((TextView) v.findViewById(R.id.textview)).setText(title);
        ((ImageView) v.findViewById(R.id.imageview)).setImageResource(icon);
        return v;
    }

    /**
     * 在该Activity存活期间收到新的intent时调用：切换到intent指定的tab，需要时弹出实名认证框
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this new intent instead
        // of the one that created the activity.
        setIntent(intent);

        // A missing extra defaults to 0, which selects the first tab.
        int toTabId = intent.getIntExtra("to_main_index", 0);
        // Indexes outside the current tab count are ignored. When logged out there are two tabs,
        // so an index of 2 leaves the selection unchanged.
        if (!isTabIndexInvalid(toTabId)) {
            TabLayout.Tab tab = mTabBottom.getTabAt(toTabId);

            if (null != tab) {
                tab.select();
            }
        }

        // Only the presence of the extra key is checked; its value is never read.
        if(intent.hasExtra(AppConstants.successRegisterAction)){

            DialogFactory.createCertDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(IDNumberActivity.mainJumpKey, IDNumberActivity.mainJumpKey);
                    Navigator.startActivityWithBundle(MainActivity.this, IDNumberActivity.class, bundle);
                }
            }).show();

        }
    }


    /**
     * Valid indexes are 0 to getTabCount()-1. With 3 tabs, -1 and 3 are invalid; with 0 tabs,
     * every index is invalid.
     */
    private boolean isTabIndexInvalid(int index) {
        boolean b = (index < 0 || (index > (mTabBottom.getTabCount() - 1)));
        return b;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Every Event<String> posted is delivered to both handlers on the main thread, so each one
     * filters by code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<String> event) {
        if (event.getCode()
                == AppConstants.requestCodeFirst) {//登录成功
            Log.i("登陆成功……………………", event.getCode() + "");
            // Login rebuilds the three-tab layout and fetches agreements again.
            refreshTabs();
            fetchAgreements();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(Event<String> event) {
        if (event.getCode()
                == AppConstants.requestCodeThird) {//退出成功
            Log.i("登陆成功……………………", event.getCode() + "");
            // Logout rebuilds the two-tab layout; agreements saved earlier are kept.
            refreshTabs();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
}
