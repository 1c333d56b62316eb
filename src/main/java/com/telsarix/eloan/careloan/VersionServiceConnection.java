/*
 * Binds the caller's Context to VersionUpdateService, starts a version check once the binder
 * arrives, and turns the result into VersionCheckListener calls. bindService binds only when this
 * instance holds no service, the context is not an AppStartActivity, and checks are not disabled.
 * onServiceConnected installs an UpdateCallback and then calls checkVersion. The static sDisabled
 * flag is shared by every instance: a check that finds no newer version, or an optional update,
 * sets it, and later binds do nothing until enable() runs. onStop releases the bind except on
 * AppStartActivity.
 */
package com.telsarix.eloan.careloan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telsarix.eloan.careloan.network.response.UpdateResponse;
import com.telsarix.eloan.careloan.ui.main.AppStartActivity;
import com.telsarix.eloan.careloan.util.AppVersion;
import com.telsarix.eloan.frame.toast.ToastUtils;

/**
 * Description:版本检测Connection管理类
 */

public class VersionServiceConnection implements ServiceConnection{

    /**
     * Local service taken from the binder. It is null until connected and is cleared on unbind or
     * disconnect; bindService only binds while it is null.
     */
    private VersionUpdateService service;
    /**
     * True from a successful bindService until unbindService is called.
     */
    private boolean bound;
    private Context context;
    /**
     * Set on each bindService call; decides whether the "no new version" and failure outcomes also
     * show a toast.
     */
    private boolean showToast = false;
    /**
     * Static, so a single disable() stops checks from every instance in the process until enable()
     * runs.
     */
    private static boolean sDisabled;

    private VersionCheckListener listener;

    public VersionServiceConnection(Context context) {
        this.context = context;
    }

    public void setListener(VersionCheckListener listener){
        this.listener = listener;
    }

    public static void enable(){
        sDisabled = false;
    }

    public void bind(){
        bindService(false);
    }

    public void bindService(boolean showToast){
        if (context instanceof AppStartActivity || sDisabled){
            //首页不进行更新检测
        } else if (service == null && context != null){
            Intent intent = new Intent(context, VersionUpdateService.class);
            // The result is kept so that unbind knows whether there is a bind to release.
            // BIND_AUTO_CREATE creates the service if it is not already running.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            this.showToast = showToast;
        }
    }

    public void onStop(){
        //首页不进行更新检测
        if (!(context instanceof AppStartActivity)){
            unbind();
        }
    }

    /**
     * Besides unbinding, this blocks later bindService calls on any instance.
     */
    private void disable(){
        sDisabled = true;
        unbind();
    }

    private void unbind(){
        // A started bind is released even before onServiceConnected runs, and unbindService is
        // called at most once per bind.
        if (bound && context != null){
            context.unbindService(this);
            bound = false;
        }
        this.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((VersionUpdateService.LocalBinder) binder).getService();
        service.setUpdateListener(new VersionUpdateService.UpdateCallback() {
            @Override
            public void onUpdateFound(UpdateResponse.UpdateInfo info) {
                // An update counts only when the server code is strictly greater than the
                // installed one. For example, installed 12 and server 13 takes the update branch,
                // while 13 and 13 goes to the check-done branch.
                int nVersionCode = info.getVersion();
                String strVersionUrl = info.getDownAddress();
                boolean forcing = info.isForcing();

                if (AppVersion.getVersionCode() < nVersionCode){
                    // A forced update neither disables nor unbinds, so the service stays bound and
                    // later binds are not blocked.
                    if (forcing){
                        //强制更新
                        if (listener != null){
                            listener.onForceUpdate(strVersionUrl);
                        }
                    } else {
                        listener.onOptionalUpdate(strVersionUrl);
                        disable();
                    }
                } else {
                    if (showToast){
                        ToastUtils.show(context, "暂无新版本");
                    }
                    if (listener != null){
                        listener.onCheckDone();
                    }
                    disable();
                }
            }

            @Override
            public void onCheckFailed() {
                if (showToast){
                    ToastUtils.show(context, "检查失败,请检查网络设置");
                }
                // A failure unbinds but leaves sDisabled unset, so a later bindService tries
                // again.
                unbind();
                if (listener != null){
                    listener.onCheckDone();
                }
            }
        });
        service.checkVersion();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (this.service != null) {
            service.setUpdateListener(null);
        }
        this.service = null;
        // Once the context is cleared, bindService and unbind do nothing for this instance.
        this.context = null;

    }



    public VersionUpdateService getService() {
        return service;
    }

    /**
     * onCheckDone follows a "no new version" result or a failure; the two update calls receive the
     * download address.
     */
    public interface VersionCheckListener{
        void onCheckDone();
        void onOptionalUpdate(String downUrl);
        void onForceUpdate(String downUrl);
    }


}
