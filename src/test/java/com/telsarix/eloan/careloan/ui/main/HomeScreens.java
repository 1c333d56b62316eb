package com.telsarix.eloan.careloan.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.ui.owner.PersonalCenterActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.ui.setting.SettingActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AuthUtils;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.frame.cache.CacheManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the tests of the home, profile, personal-centre, address, web and version jobs do besides AppTest's taps. */
public abstract class HomeScreens extends AppTest {
    protected static final String PWD = "abc12345";
    /** The tabs the app opened last. */
    protected MainActivity main;

    /** A new process has no cache in memory. */
    protected void noCacheInMemory() throws Exception {
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The row at a position of a list, scrolled into view as a person would. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the app at AppStartActivity and goes on (through the guide on a first launch) to the tabs. */
    protected MainActivity openTabs() {
        launch(AppStartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (shadowOf(app).peekNextStartedActivity().getComponent().getClassName().equals(GuideActivity.class.getName())) {
            tap(follow(GuideActivity.class), R.id.tv_skip);
        }
        return follow(MainActivity.class);
    }

    protected void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tab_bottom)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone and password into the login screen and logs in. */
    protected void loginOnScreen(LoginActivity login, String phone) throws Exception {
        type(login, R.id.et_phone, phone);
        ((PwdSwitch) login.findViewById(R.id.et_login_pwd)).getEditText().setText(PWD);
        tap(login, R.id.btn_login);
        waitFor("the login", () -> login.isFinishing());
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
        Map<String, Object> map = new HashMap<>();
        map.put("userName", name);
        map.put("idNo", idNo);
        map.put("addree", "北京市东城区东华门街道1号");
        await(ApiManager.createService(ApiService.class)
                .basePostRequest("erong-cfss-phss/personalInfo/userRealName", RequestSigner.sign(map)));
        UserStore.remove2(app, "user_info");
        freshProcess();
    }

    /** From the start, logged in on the login screen with a verified account, through the home title into the personal centre. */
    protected PersonalCenterActivity personalCentre(String phone, String name, String idNo) throws Exception {
        verifiedAccount(phone, name, idNo);
        main = openTabs();
        tap(main, R.id.tv_title_left);
        loginOnScreen(follow(LoginActivity.class), phone);
        selectTab(main, 0);
        tap(main, R.id.tv_title_left);
        return follow(PersonalCenterActivity.class);
    }

    /** A photo as a camera or the gallery gives it: a JPEG of one colour. */
    protected static byte[] jpeg(int width, int height, Color colour) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Waits until the app opens cls after a reply, then opens it as follow does. */
    protected <T extends Activity> T awaitFollow(Class<T> cls) throws Exception {
        Intent[] opened = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i;
            while (opened[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                opened[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return opened[0] != null;
        });
        return launch(cls, opened[0]);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The view of the popup window shown last over a screen. */
    protected View popup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Logged in (as the login screen leaves it) with a verified account whose user info the app holds. */
    protected void loggedInVerified(String phone, String name, String idNo) throws Exception {
        verifiedAccount(phone, name, idNo);
        await(ApiManager.getInstance().loginWithPassword(PWD, phone));
        UserStore.saveLogin(phone, PWD);
        AuthUtils.fetchUserInfo();
        waitFor("the user info", () -> AppPrefs.getUserInfo() != null);
    }

    /** What the server holds for the account of a phone. */
    protected JsonObject state(String phone) {
        return JsonParser.parseString(server.state(phone)).getAsJsonObject();
    }
}
