/*
 * Home page fragment showing a two-image banner, entry rows for car loan, driving period and
 * maintenance, and a left title button whose text and action follow the login status from
 * AuthUtils. Every routed click goes through onClick, which sends logged-out users to
 * LoginActivity before any other action. initViews registers for events, sets the title, sets up
 * the banner, and copies bankbin.db from assets on a background thread when it is missing. Login,
 * logout and user-info events each refresh the title, and onDestroy unregisters.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.LazyLoadFragment;
import com.telsarix.eloan.careloan.bean.BannerEntity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.ui.certification.IDNumberActivity;
import com.telsarix.eloan.careloan.ui.owner.PersonalCenterActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AssetDbHelper;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.AuthUtils;
import com.telsarix.eloan.careloan.widget.banner.Banner;
import com.telsarix.eloan.careloan.widget.banner.BannerListener;
import com.telsarix.eloan.frame.banner.LoopBannerView;
import com.telsarix.eloan.frame.util.NetworkUtils;
import com.telsarix.eloan.frame.util.ServiceUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：首页
 */
public class MainHomeFragment extends LazyLoadFragment implements LoopBannerView.Adapter, LoopBannerView.Delegate {


    /**
     * Fields are filled by MainHomeFragment_ViewBinding, which also routes the row and title
     * clicks to onClick.
     */
    @BindView(R.id.home_banner)
    Banner mBannerView;
    @BindView(R.id.rl_car_loan)
    RelativeLayout mRlCarLoan;
    @BindView(R.id.rl_drive_period)
    RelativeLayout mRlDrivePeriod;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;


    private ArrayList<BannerEntity> banners;


    /**
     * Uses an empty arguments bundle; the fragment reads no arguments.
     */
    public static MainHomeFragment newInstance() {
        Bundle args = new Bundle();

        MainHomeFragment fragment = new MainHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Also called directly by both banner click paths, which pass mRlCarLoan or mRlDrivePeriod as
     * the clicked view. The login check comes first, so a logged-out tap on the car-loan row opens
     * LoginActivity instead of the planning page.
     */
    @OnClick({R.id.tv_title_left, R.id.title_right, R.id.rl_car_loan, R.id.rl_drive_period, R.id.rl_home_maintenance_content})
    public void onClick(View v) {

        if (!isLoggedIn()) {
            Navigator.startActivity(getActivity(), LoginActivity.class);
            return;
        }


        switch (v.getId()) {
            case R.id.rl_car_loan:
                openCarLoanPlanning();
                break;

            case R.id.rl_drive_period:
                Navigator.startActivity(getActivity(), DriveIntroActivity.class);
                break;

            case R.id.rl_home_maintenance_content://养车服务入口
                            Navigator.startActivity(getActivity(), MaintenanceIntroActivity.class);
                break;
            case R.id.tv_title_left:
                showIDNumberDialog();
                break;

            case R.id.title_right:
                showHotline();
            default:
                break;
        }
    }


    /**
     * Builds the planning page URL from the service base URL, adding an extra path prefix when
     * NetworkUtils reports the online server. It then opens it in WebActivity with a fixed title.
     */
    private void openCarLoanPlanning() {
        String url = "";
        if (NetworkUtils.isOnlineServer()) {
            url = ServiceUtil.getBaseUrl() + "/asssets/inner/openstatic/h5/Planning.html?channelID=YOUR_CHANNEL_ID";
        } else {
            url = ServiceUtil.getBaseUrl() + "/openstatic/h5/Planning.html?channelID=YOUR_CHANNEL_ID";
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra(AppConstants.webUrlKey, url);
        intent.putExtra(AppConstants.webTitleKey, "车e贷");
        Navigator.startIntent(getActivity(), intent);
    }

    @Override
    protected void initViews() {
        // Registration here is balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        refreshLoginTitle();
        // Alpha runs from 0 to 255, so 50 leaves the title background at about a fifth of full
        // opacity.
        tvTitleLeft.getBackground().setAlpha(50);

        initBanner();
        initBannerImages();
        // Must run while attached to an activity; it returns early otherwise.
        downloadBankBinDb();
    }

    private void initBanner() {
        mBannerView.setBannerListener(new BannerListener() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner path is a string parsed as an int resource id; a non-numeric string
                // makes parseInt throw NumberFormatException.
                imageView.setBackgroundResource(Integer.parseInt((String) path));
            }

            @Override
            public void OnBannerClick(int p) {
                // This listener treats p equal to 1 as the car-loan slide; any other p, including
                // 0 and 2, opens the driving-period entry.
                if (p == 1) {
                    onClick(mRlCarLoan);
                } else {
                    onClick(mRlDrivePeriod);
                }
            }
        });
    }

    private void initBannerImages() {
        banners = new ArrayList<>();

        //放图片地址的集合
        ArrayList<String> list_img = new ArrayList<>();
        // Banner height = bitmap height × (screen width × 1.1 / bitmap width). For a 1080-wide
        // screen and a 1000×400 sample, f = 1.188 and the height is 475.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.zero_banner_sample)).getBitmap();
        float f = (BitmapUtils.getScreenWidth(getContext()) * 1.1f) / bitmap.getWidth();
        mBannerView.getLayoutParams().height = (int) (bitmap.getHeight() * f);

        // These strings reach displayImage, which parses them back into resource ids.
        list_img.add("2131230824");
        list_img.add("2131230825");

        //banner设置方法全部调用完毕时最后调用
        mBannerView.setImages(list_img);
        // start is called after setImages, as the comment above requires.
        mBannerView.start();
        mBannerView.requestFocus();
    }


    private void downloadBankBinDb() {
        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        // The application context lets the copy thread avoid holding the activity.
        final Context appContext = activity.getApplicationContext();
        // The copy runs only when the database is missing. A failure is only logged, so the next
        // initViews call checks and tries again.
        if (!AssetDbHelper.databaseExists("bankbin.db", appContext)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        AssetDbHelper.copyAssetToDatabase("bankbin.db", appContext);
                    } catch (Exception e) {
                        Log.e("MainHomeFragment", "bankbin.db copy failed", e);
                    }
                }
            }.start();
        }
    }


    // 注解方式接受事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<String> event) {
        // The three handlers below each receive every posted Event<String>, and each reacts only
        // to its own code.
        if (event.getCode() == AppConstants.requestCodeFirst) {//登录成功
            refreshLoginTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenFreshUserInfo(Event<String> event) {
        if (event.getCode() == AppConstants.resultCodeD) {
            refreshLoginTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(Event<String> event) {
        if (event.getCode() == AppConstants.requestCodeThird) {//退出成功
            refreshLoginTitle();
        }
    }

    /**
     * Status 0 shows the login/register label and routes title taps to onClick, which leads to
     * login. Status 2 shows the uncertified label with an icon. Status 3 shows the saved user name
     * and opens PersonalCenterActivity. Any other status leaves the title unchanged.
     */
    private void refreshLoginTitle() {
        if (AuthUtils.getLoginStatus() == 0) {
            tvTitleLeft.setText("登录/注册");
            // Replaces the binding's debouncing listener with a direct method reference, so these
            // taps are not debounced.
            tvTitleLeft.setOnClickListener(this::onClick);
        } else if (AuthUtils.getLoginStatus() == 2) {
            tvTitleLeft.setText("未认证");
            Drawable drawable = getResources().getDrawable(R.drawable.persion_icon);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to 50×50
            // pixels first.
            drawable.setBounds(0, 0, 50, 50);
            tvTitleLeft.setCompoundDrawables(drawable, null, null, null);
        } else if (AuthUtils.getLoginStatus() == 3) {

            // Only this branch checks isAdded, so it returns before getResources when the fragment
            // is detached; getResources throws IllegalStateException on a detached fragment.
            if(!isAdded()){
                return;
            }
            tvTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Navigator.startActivity(getActivity(), PersonalCenterActivity.class);
                }
            });

            Drawable drawable = getResources().getDrawable(R.drawable.persion_icon);
            drawable.setBounds(0, 0, 50, 50);
            tvTitleLeft.setCompoundDrawables(drawable, null, null, null);

            // Assumes getUserInfo returns a saved user; otherwise the chained getName call fails.
            tvTitleLeft.setText(AppPrefs.getUserInfo().getName());
        }
    }


    /**
     * Callback for the frame banner; the model must be a Bitmap or the cast throws
     * ClassCastException.
     */
    @Override
    public void fillBannerItem(LoopBannerView banner, View itemView, Object model, int position) {

        ((ImageView) itemView).setImageBitmap((Bitmap) model);

    }

    @Override
    public void onBannerItemClick(LoopBannerView banner, View itemView, Object model, int position) {

        // In this callback position 0 opens car loan and any other position opens driving period.
        if (position == 0) {
            onClick(mRlCarLoan);
        } else {
            onClick(mRlDrivePeriod);
        }
    }

    /**
     * 弹出身份认证框
     */
    private void showIDNumberDialog() {
        // Confirming the dialog opens IDNumberActivity with the same mainJumpKey bundle that
        // MainActivity.onNewIntent uses.
        DialogFactory.createCertDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(IDNumberActivity.mainJumpKey, IDNumberActivity.mainJumpKey);
                Navigator.startActivityWithBundle(getActivity(), IDNumberActivity.class, bundle);
            }
        }).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

}
