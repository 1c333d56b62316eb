/*
 * Bound-only service that sends one version request each time checkVersion is called and reports
 * the result to a single UpdateCallback. A client gets the instance through LocalBinder, sets the
 * callback, and then calls checkVersion. If the callback is null when the answer arrives, the
 * answer is dropped.
 */
package com.telsarix.eloan.careloan;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.UpdateResponse;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;

import rx.functions.Action1;

/**
 * Description:版本检测服务
 */
public class VersionUpdateService extends Service {

    private UpdateCallback listener;
    private LocalBinder binder;

    public VersionUpdateService() {
        // The binder is created once per service instance, so every onBind returns the same
        // object.
        binder = new LocalBinder();
    }

    public void setUpdateListener(UpdateCallback listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public VersionUpdateService getService() {
            return VersionUpdateService.this;
        }
    }

    public void checkVersion(){
        ApiManager.getInstance().getSysVersion2().subscribe(new Action1<UpdateResponse>() {
            @Override
            public void call(UpdateResponse response) {
                // A response without data reports nothing: neither onUpdateFound nor onCheckFailed
                // is called.
                UpdateResponse.UpdateInfo info = response.getData();
                if (info != null && listener != null){
                    listener.onUpdateFound(info);
                }
            }
        }, new ApiSubscriber() {
            @Override
            protected void onResultError(ApiException ex) {
                if (listener != null){
                    listener.onCheckFailed();
                }
            }

            // Network and parsing errors are reported through onCheckFailed as well.
            @Override
            protected void onException(ApiException exception) {
                if (listener != null){
                    listener.onCheckFailed();
                }
            }
        });
    }

    public interface UpdateCallback {
        void onUpdateFound(UpdateResponse.UpdateInfo info);
        void onCheckFailed();
    }
}
