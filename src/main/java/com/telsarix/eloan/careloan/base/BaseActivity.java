/*
 * Common base of the app's screens. Each lifecycle callback pushes its ActivityEvent into a
 * BehaviorSubject. Every subscription made through doSubscribe is composed with
 * bindUntilEvent(DESTROY), so results stop arriving once the screen is destroyed. One lazily built
 * ProgressDialog is shared by all requests: doSubscribe shows it when asked and closes it before
 * passing a result or error on. A version-check connection is created in onCreate, bound in
 * onStart and released in onStop, and its update callbacks open the update dialog.
 */
package com.telsarix.eloan.careloan.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telsarix.eloan.careloan.VersionServiceConnection;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.MyJsonArrayResponse;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.activity.ActivityStack;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * 所有Activity的基类
 * 1.onCreate中依次调用 setContentLayout、initStatusBar、initView、initData、initListeners
 * 2.提示、进度框、页面参数
 * 3.网络请求的订阅(subscribe*)和通用POST请求(post*)，错误默认由ResponseSubscriber处理
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Both refer to this activity and are set in onCreate; subclasses and anonymous listeners use
     * them instead of a qualified this.
     */
    protected Activity activity;
    protected Context context;
    /**
     * Built on first use by showProgressDialog and reused for every later request.
     */
    protected ProgressDialog progressDialog;

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so bindUntilEvent still
     * works for subscriptions made after earlier events.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private VersionServiceConnection versionConnection;
    /**
     * Filled lazily by getBusBundle.
     */
    private Bundle busBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emitted before the subclass hooks run, so requests started from initView or initData are
        // already bound to this lifecycle.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        activity = this;
        context = this;
        // Registered in the app-wide stack that the forced-update dialog's exit button uses.
        ActivityStack.getInstance().push(this);
        // Order matters here. The layout must be set before ButterKnife binds views, and the hooks
        // that follow may rely on bound fields.
        setContentLayout();
        ButterKnife.bind(this);
        initStatusBar();
        initView();
        initData();
        initListeners();
        // Created after all subclass hooks; it is first bound in onStart, after onCreate has
        // finished.
        versionConnection = new VersionServiceConnection(this);
        versionConnection.setListener(new VersionServiceConnection.VersionCheckListener() {
            @Override
            public void onCheckDone() {
            }

            @Override
            public void onOptionalUpdate(String downUrl) {
                // An optional update gets a cancelable dialog with only a download action.
                showUpdateDialog(downUrl, false);
            }

            @Override
            public void onForceUpdate(String downUrl) {
                // A forced update gets a dialog that cannot be cancelled, whose second button
                // exits.
                showUpdateDialog(downUrl, true);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        versionConnection.bind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Teardown events are emitted before the super call, so subscriptions ending at PAUSE,
        // STOP or DESTROY are cut while the activity is still intact.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        // Releases the connection bound in onStart, keeping bind and release paired across
        // repeated start and stop cycles.
        versionConnection.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Closing the dialog here keeps a request's dialog from outliving its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Default content setup from getLayoutId. ButterKnife binds right after it, so an override
     * must still set a content view.
     */
    protected void setContentLayout() {
        setContentView(getLayoutId());
    }

    protected void initStatusBar() {
    }

    protected void initListeners() {
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Observables composed with this stop emitting once the lifecycle callbacks above emit the
        // given event.
        return RxLifecycle.untilEvent(lifecycleSubject, event);
    }

    /*********************************
     * 提示与进度框
     ***************/
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    public void showProgressDialog(String msg) {
        // Built once. Tapping outside does not close it while a request runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty msg falls back to the default loading text; doSubscribe always passes
        // "".
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        // Skipped when the dialog is already visible, so overlapping requests share one dialog,
        // and skipped while the activity is finishing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showUpdateDialog(final String downUrl, final boolean force) {
        // A finishing activity shows no update dialog.
        if (isFinishing()) {
            return;
        }
        // The first listener opens the download URL with whatever app handles ACTION_VIEW. For an
        // optional update the second listener is null.
        Dialog dialog = DialogFactory.createTwoTitleDialog(activity, "发现新版本",
                force ? "当前版本需要更新后才能继续使用" : "是否下载新版本？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
                    }
                },
                force ? new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining a forced update calls ActivityStack.exit instead of just
                        // closing the dialog.
                        ActivityStack.getInstance().exit();
                    }
                } : null);
        // Only the optional-update dialog can be dismissed with Back or a tap outside.
        dialog.setCancelable(!force);
        dialog.show();
    }

    /*********************************
     * 页面参数与输入框
     ***************/
    public Bundle getArgsBundle() {
        // Arguments are expected under the extra key "args"; the result is null when the starter
        // sent none.
        return getIntent().getBundleExtra("args");
    }

    /**
     * 传给下一个页面的业务参数：有传入参数时就是它，否则为新的Bundle，不为null
     */
    public Bundle getBusBundle() {
        // Resolved once and cached, so later calls return the same object.
        if (busBundle == null) {
            Bundle args = getArgsBundle();
            busBundle = args != null ? args : new Bundle();
        }
        return busBundle;
    }

    public String getTextTrimmed(TextView view) {
        // Returns the displayed text without surrounding whitespace.
        return view.getText().toString().trim();
    }

    public String getTagTrimmed(TextView view) {
        // A missing tag reads as empty text, never null.
        Object tag = view.getTag();
        return tag == null ? "" : String.valueOf(tag).trim();
    }

    public void showSelectedItems(String value, TextView view) {
        // A null or empty value leaves the view's current text unchanged.
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
        }
    }

    public void showAgeRange(String age, TextView view) {
        // Same rule as showSelectedItems: a null or empty age leaves the text unchanged.
        if (!TextUtils.isEmpty(age)) {
            view.setText(age);
        }
    }

    /**
     * 401：登录已失效，提示后打开登录页
     */
    public void handleAuthError(ApiException e) {
        // Other codes are ignored here and left to the caller.
        if (e.getCode() == 401) {
            showToast(e.getErrorMessage());
            Navigator.startActivity(activity, LoginActivity.class);
        }
    }

    /*********************************
     * 网络请求
     ***************/
    public <T> void subscribe(Observable<T> observable, Action1<? super T> onNext) {
        // Default error handling with a progress dialog.
        doSubscribe(observable, onNext, new ResponseSubscriber(), true);
    }

    public <T> void subscribeQuiet(Observable<T> observable, Action1<? super T> onNext) {
        // Same as subscribe but with no progress dialog; errors still go to ResponseSubscriber's
        // toasts.
        doSubscribe(observable, onNext, new ResponseSubscriber(), false);
    }

    public <T> void subscribeWithDialog(Observable<T> observable, Action1<? super T> onNext) {
        // Behaves exactly like subscribe.
        doSubscribe(observable, onNext, new ResponseSubscriber(), true);
    }

    public <T> void subscribeWithFlag(Observable<T> observable, Action1<? super T> onNext, boolean showProgress) {
        doSubscribe(observable, onNext, new ResponseSubscriber(), showProgress);
    }

    /**
     * The caller's ResultCallback replaces the default handling. The callback need not close the
     * dialog, because doSubscribe closes it before calling the callback.
     */
    public <T> void subscribeWithCallback(Observable<T> observable, Action1<? super T> onNext, ResultCallback callback) {
        doSubscribe(observable, onNext, callback, true);
    }

    public <T> void subscribeWithCallbackFlag(Observable<T> observable, Action1<? super T> onNext,
                                              ResultCallback callback, boolean showProgress) {
        doSubscribe(observable, onNext, callback, showProgress);
    }

    public <T> void subscribeWithErrorAction(Observable<T> observable, Action1<? super T> onNext, ApiSubscriber onError) {
        doSubscribe(observable, onNext, onError, true);
    }

    /**
     * Network系列接收未经ApiManager处理的请求(ApiManager.createService(...)的结果)，先经applyRequest
     */
    public <T> void subscribeNetwork(Observable<T> observable, Action1<? super T> onNext) {
        subscribeNetworkFull(observable, onNext, new ResponseSubscriber(), true);
    }

    public <T> void subscribeNetworkWithCallback(Observable<T> observable, Action1<? super T> onNext, ApiSubscriber onError) {
        subscribeNetworkFull(observable, onNext, onError, true);
    }

    public <T> void subscribeNetworkFull(Observable<T> observable, Action1<? super T> onNext,
                                         ApiSubscriber onError, boolean showProgress) {
        // applyRequest runs first, and then the same subscription path is used as for the plain
        // subscribe methods.
        doSubscribe(ApiManager.getInstance().applyRequest(observable), onNext, onError, showProgress);
    }

    /**
     * 通用POST：params中的"action"为接口路径，整个params签名后作为请求体
     */
    public void postRequest(Map<String, ?> params, Action1<MyBaseResponse> onNext) {
        postRequestFull(params, onNext, null, true);
    }

    public void postRequest(Map<String, ?> params, Action1<MyBaseResponse> onNext, ResultCallback callback) {
        postRequestFull(params, onNext, callback, true);
    }

    public void postRequestWithCallback(Map<String, ?> params, Action1<MyBaseResponse> onNext, ResultCallback callback) {
        postRequestFull(params, onNext, callback, true);
    }

    public void postRequestFull(Map<String, ?> params, Action1<MyBaseResponse> onNext,
                                ResultCallback callback, boolean showProgress) {
        // The "action" entry picks the endpoint path. A map without it sends the text "null" as
        // the path, because String.valueOf is given null. RequestSigner.sign receives the whole
        // map, action included.
        Observable<MyBaseResponse> request = ApiManager.createService(ApiService.class)
                .basePostRequest(String.valueOf(params.get("action")), RequestSigner.sign(params));
        // A null callback falls back to the toast-based default handling.
        subscribeNetworkFull(request, onNext, callback == null ? new ResponseSubscriber() : callback, showProgress);
    }

    public void postArrayRequest(Map<String, ?> params, Action1<MyJsonArrayResponse> onNext) {
        Observable<MyJsonArrayResponse> request = ApiManager.createService(ApiService.class)
                .basePostArrayRequest(String.valueOf(params.get("action")), RequestSigner.sign(params));
        // Array replies always get default error handling and a progress dialog; no variant here
        // takes a callback.
        subscribeNetworkFull(request, onNext, new ResponseSubscriber(), true);
    }

    private <T> void doSubscribe(Observable<T> observable, final Action1<? super T> onNext,
                                 final Action1<Throwable> onError, boolean showProgress) {
        if (showProgress) {
            // Passing empty text selects the default loading message.
            showProgressDialog("");
        }
        // The DESTROY binding stops delivery once the screen is gone, so neither action below runs
        // on a destroyed activity.
        observable.compose(this.<T>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                // The dialog is closed before the callback runs, so the callback may open a new
                // dialog or start another request without it being closed afterwards.
                dismissProgressDialog();
                onNext.call(t);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                // In every call within this class, onError is an ApiSubscriber used here only as
                // an error action.
                onError.call(throwable);
            }
        });
    }

    /**
     * 调用方自己处理错误的回调
     */
    public static abstract class ResultCallback extends ApiSubscriber {
        /**
         * Both methods are abstract, so a caller passing this callback must handle failures and
         * error results itself; nothing is toasted by default.
         */
        @Override
        public abstract void onException(ApiException e);

        @Override
        public abstract void onResultError(ApiException e);
    }

    /**
     * 默认的错误处理：关闭进度框；401转登录，其它结果错误提示服务端消息；网络等异常提示网络错误
     */
    public class ResponseSubscriber extends ApiSubscriber {
        @Override
        protected void onResultError(ApiException e) {
            dismissProgressDialog();
            // A 401 goes to handleAuthError, which toasts the server message and opens the login
            // screen. Any other code shows the server's message as is.
            if (e.getCode() == 401) {
                handleAuthError(e);
            } else {
                showToast(e.getErrorMessage());
            }
        }

        @Override
        protected void onException(ApiException e) {
            // The exception's own message is not shown; the toast is always the same fixed
            // network-error text.
            dismissProgressDialog();
            showToast("网络异常，请检查网络后重试");
        }
    }
}
