package com.telsarix.eloan.careloan.ui.register;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsarix.eloan.careloan.AppTest;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.PwdSwitch;

import org.robolectric.shadows.ShadowToast;

/** What the account tests do on their screens besides AppTest's taps. */
public abstract class AccountScreens extends AppTest {
    private Intent opened;

    /** MainActivity (reached from the start as StartTest checks) on its last tab, the profile. */
    protected MainActivity profileTab() {
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_bottom);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        return main;
    }

    /** An account on the server, logged in by the app's login call and remembered as LoginActivity remembers it. */
    protected void loggedIn(String phone, String pwd) throws Exception {
        signIn(phone, pwd);
        UserStore.saveLogin(phone, pwd);
    }

    protected int tabCount(MainActivity main) {
        return ((TabLayout) main.findViewById(R.id.tab_bottom)).getTabCount();
    }

    protected void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app has opened cls since the last call (other screens it opened are passed over). */
    protected boolean opened(Class<?> cls) {
        Intent i;
        while (opened == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
            opened = cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : null;
        }
        return opened != null;
    }

    /** Waits until the app opens cls after a reply, then opens it as follow does. */
    protected <T extends Activity> T awaitFollow(Class<T> cls) throws Exception {
        waitFor(cls.getSimpleName(), () -> opened(cls));
        Intent i = opened;
        opened = null;
        return launch(cls, i);
    }

    protected void typePwd(Activity a, int id, String text) {
        ((PwdSwitch) a.findViewById(id)).getEditText().setText(text);
    }

    /** What the server holds for the account of a phone, or null. */
    protected JsonObject state(String phone) {
        String json = server.state(phone);
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    /** Types into the code field of a CountDownView(2). */
    protected void typeCode(Activity a, int id, String text) {
        ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(0)).setText(text);
    }

    /** Taps the "get code" text of a CountDownView(2) and waits until the screen says the code was sent; returns it from the outbox. */
    protected String getCode(Activity a, int id, String phone) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        tap(((ViewGroup) a.findViewById(id)).getChildAt(1));
        waitFor("the code sent", () -> ShadowToast.shownToastCount() > toasts && "获取验证码成功".equals(toast()));
        return server.codeFor(phone);
    }

    /** A code the server did not send. */
    protected String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }
}
