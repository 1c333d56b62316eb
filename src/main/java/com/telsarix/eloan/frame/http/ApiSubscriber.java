/*
 * An error action for RxJava subscriptions that turns every Throwable into an ApiException and
 * picks one of two callbacks. ApiException and HttpException go to onResultError with their own
 * codes. Anything else goes to onException with code CODE_EXCEPTION.
 */
package com.telsarix.eloan.frame.http;

import com.telsarix.eloan.frame.exception.ApiException;

import rx.functions.Action1;

/**
 * desc: 请求的错误处理：服务端返回的结果错误交给 onResultError，网络、解析等其它异常交给 onException
 */
public abstract class ApiSubscriber implements Action1<Throwable> {
    /**
     * 非服务端结果的异常（网络不通、超时、解析失败等）使用的错误码
     */
    public static final int CODE_EXCEPTION = -1;

    @Override
    public void call(Throwable t) {
        if (t instanceof ApiException) {
            onResultError((ApiException) t);
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            // Keeps the HTTP or session code, so callers see it as a server result and not a
            // network failure.
            onResultError(new ApiException(httpException.getCode(), httpException.getMessage()));
        } else {
            // Example: a timeout with a null message gives code -1 and the exception's toString as
            // text. initCause keeps the original for logging.
            ApiException ex = new ApiException(CODE_EXCEPTION, t.getMessage() == null ? t.toString() : t.getMessage());
            ex.initCause(t);
            onException(ex);
        }
    }

    protected abstract void onResultError(ApiException ex);

    protected abstract void onException(ApiException e);
}
