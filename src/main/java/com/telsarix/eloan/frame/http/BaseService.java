/*
 * A base class for network services. A subclass supplies okHttpClient in initClient, and release2
 * builds retrofit on it against the current ServiceUtil base URL, so release2 must run before
 * retrofit is used. insertUserOrLogin wraps an observable so that any ApiResponse with a non-blank
 * errorCode ends the stream with an ApiException. Work runs on the io scheduler and results arrive
 * on the Android main thread.
 */
package com.telsarix.eloan.frame.http;

import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.util.ServiceUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * desc: 网络服务基类：子类在 initClient 中创建 okHttpClient，release2 据此创建 retrofit
 */
public abstract class BaseService {
    /**
     * 服务端错误码不是数字时使用的错误码
     */
    public static final int CODE_RESULT_ERROR = 0;

    /**
     * Null until release2 runs, and replaced each time it runs.
     */
    public Retrofit retrofit;
    protected OkHttpClient okHttpClient;
    /**
     * 0 时请求中使用固定的测试 id，否则使用保存的 id
     */
    protected int serverMode;

    protected abstract void initClient();

    /**
     * (重新)创建 okHttpClient 与 retrofit，地址为当前选择的服务
     */
    public void release2() {
        // Must come first, because the builder below reads the okHttpClient this call sets.
        initClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(ServiceUtil.getBaseUrl() + "/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 在 io 线程请求、主线程回调；返回带 errorCode 的结果时以 ApiException(errorCode, errorDesc) 结束
     */
    protected <T> Observable<T> insertUserOrLogin(Observable<T> observable) {
        return observable.map(new Func1<T, T>() {
            @Override
            public T call(T t) {
                // Only ApiResponse results are checked. Any other type passes through unchanged.
                if (t instanceof ApiResponse) {
                    ApiResponse response = (ApiResponse) t;
                    String errorCode = response.getErrorCode();
                    // A null or all-space errorCode counts as success, whatever resultCode says.
                    if (errorCode != null && errorCode.trim().length() > 0) {
                        int code;
                        try {
                            code = Integer.parseInt(errorCode.trim());
                        } catch (NumberFormatException e) {
                            // Example: errorCode " 401 " gives 401, and "E01" gives
                            // CODE_RESULT_ERROR (0).
                            code = CODE_RESULT_ERROR;
                        }
                        // Throwing inside map ends the stream with this exception. ApiSubscriber
                        // then routes it to onResultError.
                        throw new ApiException(code, response.getErrorDesc());
                    }
                }
                return t;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
