package com.telsarix.eloan.careloan.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.owner.PersonalCenterActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.ui.setting.SettingActivity;
import com.telsarix.eloan.careloan.util.UserStore;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/** What the tests of the home, profile, personal-centre, address, web and version jobs do besides AppTest's taps. */
public abstract class HomeScreens extends AppTest {
    /** The tabs the app opened last. */
    protected MainActivity main;

    /** The row at a position of a list, scrolled into view as a person would. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tab_bottom)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs out in the settings reached from the profile tab. */
    protected void logoutOnScreen(MainActivity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_bottom);
        selectTab(main, tabs.getTabCount() - 1);
        tap(main, R.id.tv_setting);
        SettingActivity setting = follow(SettingActivity.class);
        tap(setting, R.id.btn_exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        waitFor("the logout", () -> setting.isFinishing());
        selectTab(main, 0);
    }

    /** An account the server holds with its identity verified; the app is left logged out. */
    protected void verifiedAccount(String phone, String name, String idNo) throws Exception {
        signIn(phone, PWD);
        post("erong-cfss-phss/personalInfo/userRealName", "userName", name, "idNo", idNo, "addree", "北京市东城区东华门街道1号");
        UserStore.remove2(app, "user_info");
        freshProcess();
    }

    /** From the start, logged in on the login screen with a verified account, through the home title into the personal centre. */
    protected PersonalCenterActivity personalCentre(String phone, String name, String idNo) throws Exception {
        verifiedAccount(phone, name, idNo);
        main = openMain().get();
        tap(main, R.id.tv_title_left);
        loginOnScreen(follow(LoginActivity.class), phone);
        selectTab(main, 0);
        tap(main, R.id.tv_title_left);
        return follow(PersonalCenterActivity.class);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
