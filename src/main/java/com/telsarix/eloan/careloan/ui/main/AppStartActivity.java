/*
 * Shows the splash layout and decides where the app goes next. On the first launch, when no
 * "first_app" value is stored through UserStore, it stores a marker and opens the guide at once.
 * On later launches it posts message 0 to the handler, which after the delay opens MainActivity
 * and closes this screen. The back key is swallowed, so the user cannot leave while waiting.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.UserStore;

/**
 * 显示启动页面
 */
public class AppStartActivity extends BaseActivity {
    /**
     * Any delivered message finishes the activity, whatever its what value; only what 0 also opens
     * the main page first.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    navigateToMain();
                    break;
            }
            finish();
            return true;
        }
    });

    /**
     * 首次启动进入引导页，否则延时进入主页面
     *
     * @param delay 延时毫秒数
     */
    private void scheduleLaunch(long delay) {
        if (UserStore.getString2(BaseApplication.appContext, "first_app").isEmpty()) {  //判断是否首次启动，是首次启动进入引导页
            UserStore.putString2(BaseApplication.appContext, "first_app", "FIRST_APP");
            navigateToGuide();
        } else {
            // For returning users initView passes 3000, so the main page opens three seconds after
            // start.
            mHandler.sendEmptyMessageDelayed(0, delay);
        }
    }

    @Override
    protected void initView() {
        scheduleLaunch(3000);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_start;
    }

    @Override
    public void onBackPressed() {
        //禁止返回键
    }

    /**
     * 进入主页面
     */
    public void navigateToMain() {
        Navigator.startActivity(activity, MainActivity.class);
        finish();
    }

    /**
     * 导航到引导页面
     */
    public void navigateToGuide() {
        Intent it = new Intent(context, GuideActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(it);
        finish();
    }

}
