package com.telsarix.eloan.careloan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.ui.main.AppStartActivity;
import com.telsarix.eloan.careloan.ui.main.GuideActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.util.BankBinDao;
import com.telsarix.eloan.careloan.util.EncryptUtils;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.widget.PwdSwitch;
import com.telsarix.eloan.frame.cache.CacheManager;
import com.telsarix.eloan.frame.util.ServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import loanserver.LoanServer;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rx.Observable;

/**
 * Runs the app as its host does, on a fresh process state each test, against the replacement
 * server; and offers what a person does on a screen: tap, type, read, follow the next screen.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final String PWD = "abc12345";
    protected Application app;
    protected final LoanServer server = AppTestRunner.server;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host binds services for real: every screen binds the version-check service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VersionUpdateService.class),
                Robolectric.setupService(VersionUpdateService.class).onBind(null));
        // A new process starts with no statics left from the test before.
        clear(User.class, "user");
        clear(CacheManager.class, "instance");
        clear(ServiceUtil.class, "service");
        clear(EventBus.class, "defaultInstance");
        Field disabled = VersionServiceConnection.class.getDeclaredField("sDisabled");
        disabled.setAccessible(true);
        disabled.set(null, false);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        BankBinDao.bankInfoDao = null;
        BaseApplication.umengChannel = null;
        BaseApplication.appKey = null;
        ApiManager.getInstance().release();
    }

    /** Calls still under way end before the next test starts a new process. */
    @After
    public void endOfProcess() throws Exception {
        elapse(300);
    }

    /** Real time passes with the main looper running, as on a device: replies under way come in. */
    protected void elapse(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, as the host does while replies arrive. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // time moves on as on a device, so screen frames (layout, pager pages) come between replies
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T await(Observable<T> call) throws Exception {
        final Object[] box = new Object[2];
        call.subscribe(v -> box[0] = v, e -> box[1] = e);
        waitFor("a reply", () -> box[0] != null || box[1] != null);
        if (box[1] != null) {
            throw new AssertionError((Throwable) box[1]);
        }
        return (T) box[0];
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen an intent opens: its component, or the activity the package manager resolves it to from the manifest. */
    protected ComponentName screenOf(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return r == null ? null : new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
    }

    /** The next screen the app started, which must be {@code cls}, opened as the host opens it. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted(cls);
        return launch(cls, intent);
    }

    protected Intent nextStarted(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName c = screenOf(intent);
            if (c != null && c.getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        fail("the app did not open " + cls.getSimpleName());
        return null;
    }

    /** The next screen the app starts once the replies it waits for have come, which must be cls (others are passed over). */
    protected Intent started(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                found[0] = screenOf(i) != null && screenOf(i).getClassName().equals(cls.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** That screen, opened as the host opens it. */
    protected <T extends Activity> T next(Class<T> cls) throws Exception {
        return launch(cls, started(cls));
    }

    /** Starts the app at AppStartActivity and goes on (through the guide on a first launch) to the tabs. */
    protected ActivityController<MainActivity> openMain() throws Exception {
        launch(AppStartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (GuideActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName())) {
            tap(follow(GuideActivity.class), R.id.tv_skip);
        }
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
    }

    /** Picks row {@code index} in the option picker on top (the address picker: its first county) and confirms it. */
    protected void pick(int index) throws Exception {
        View[] root = new View[1];
        waitFor("a picker", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the address picker opens after a second
            Dialog d = ShadowDialog.getLatestDialog();
            root[0] = d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
            WheelView counties = root[0] == null ? null : root[0].findViewById(R.id.options3);
            return root[0] != null && (root[0].findViewWithTag("submit") != null
                    || counties != null && counties.getAdapter() != null && counties.getAdapter().getItemsCount() > 0);
        });
        View submit = root[0].findViewWithTag("submit");
        if (submit == null) {
            submit = root[0].findViewById(R.id.btn_submit);
        } else {
            ((WheelView) ((ViewGroup) submit.getParent().getParent()).getChildAt(1)).setCurrentItem(index);
        }
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row {@code index} of a list once its rows are in. */
    protected void tapRow(RecyclerView list, int index) throws Exception {
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > index
                && list.findViewHolderForAdapterPosition(index) != null);
        tap(list.findViewHolderForAdapterPosition(index).itemView);
    }

    /** The content of the popup window shown last. */
    protected View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** A person can reach the view on the host's screen: it lies within the window once scrolled to. */
    protected void assertReachable(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.findViewById(id);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(a.getResources().getResourceEntryName(id) + " lies outside the window", v.getHeight() > 0 && at[1] >= 0
                && at[1] + v.getHeight() <= a.getWindow().getDecorView().getHeight());
    }

    protected void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(Activity a, int id) {
        assertNotNull("no view " + id + " on " + a, a.findViewById(id));
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps "get code" of the screen's code field and waits until the screen says it was sent; the code, from the outbox. */
    protected String smsCode(Activity a, String phone) throws Exception {
        ShadowToast.reset();
        tap(((ViewGroup) a.findViewById(R.id.et_identity_code)).getChildAt(1));
        waitFor("the code sent", () -> "获取验证码成功".equals(toast()));
        return server.codeFor(phone);
    }

    /** Types into the screen's code field. */
    protected void typeCode(Activity a, String code) {
        ((TextView) ((ViewGroup) a.findViewById(R.id.et_identity_code)).getChildAt(0)).setText(code);
    }

    /** A code the server did not send. */
    protected static String wrong(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    /** What the server holds for the account of a phone, or null. */
    protected JsonObject state(String phone) {
        String json = server.state(phone);
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    /** A call by "action" path as BaseActivity.postRequest makes it, with its parameters (name, value, ...). */
    protected MyBaseResponse post(String action, Object... kv) throws Exception {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return await(ApiManager.getInstance().applyRequest(
                ApiManager.createService(ApiService.class).basePostRequest(action, RequestSigner.sign(m))));
    }

    /** A picture of one colour, as a camera or the gallery hands one over. */
    protected File picture(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), Integer.toHexString(color) + ".png");
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** In the photo popup, the camera; it writes its picture where the app asked, a moment later. */
    protected void camera(Activity a, int color) throws Exception {
        tap(popup().findViewById(R.id.btn_take_picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's file provider: files/photo/...
        Files.copy(picture(color).toPath(), new File(app.getFilesDir(), out.getPath()).toPath());
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** An account that the server already holds, made the way the app makes one. */
    protected void register(String phone, String password) throws Exception {
        Map<String, Object> sms = new HashMap<>();
        sms.put("cellPhone", phone);
        await(ApiManager.getInstance().sendSms(RequestSigner.sign(sms)));
        Map<String, Object> account = new HashMap<>();
        account.put("userPhone", phone);
        account.put("password", EncryptUtils.md5(password));
        account.put("sys", "yrph");
        account.put("valiCode", server.codeFor(phone));
        account.put("channel", "");
        await(ApiManager.getInstance().register2(RequestSigner.sign(account)));
    }

    /** Types the phone and password into the login screen and logs in. */
    protected void loginOnScreen(LoginActivity login, String phone) throws Exception {
        type(login, R.id.et_phone, phone);
        ((PwdSwitch) login.findViewById(R.id.et_login_pwd)).getEditText().setText(PWD);
        tap(login, R.id.btn_login);
        waitFor("the login", () -> login.isFinishing());
    }

    /** Registers the account and logs in through the app's own login call. */
    protected void signIn(String phone, String password) throws Exception {
        register(phone, password);
        await(ApiManager.getInstance().loginWithPassword(password, phone));
    }
}
