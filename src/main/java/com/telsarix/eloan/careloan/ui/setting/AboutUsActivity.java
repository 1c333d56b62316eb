/*
 * Shows the version name and lets the user start a version check. A tap re-enables checking and
 * binds VersionServiceConnection, whose listener callbacks this activity implements. Optional and
 * forced updates open the same dialog, whose confirm button opens the download URL in a viewing
 * app. onStop passes the stop on to the connection.
 */
package com.telsarix.eloan.careloan.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.VersionServiceConnection;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.util.AppVersion;
import com.telsarix.eloan.careloan.util.DialogFactory;

/**
 * 关于我们：版本号与手动检查更新
 */
public class AboutUsActivity extends BaseTitleActivity implements VersionServiceConnection.VersionCheckListener {

    private VersionServiceConnection versionConnection;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name, AppVersion.getVersionName()));
        // Created once per view setup and reused by each tap, so repeated taps bind through the
        // same connection.
        versionConnection = new VersionServiceConnection(context);
        versionConnection.setListener(this);
        findViewById(R.id.tv_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手动检查时重新打开被关闭的版本检测
                VersionServiceConnection.enable();
                versionConnection.bindService(true);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_about_us));
    }

    @Override
    public void onCheckDone() {
    }

    @Override
    public void onOptionalUpdate(String downUrl) {
        showUpdateDialog(downUrl);
    }

    @Override
    public void onForceUpdate(String downUrl) {
        showUpdateDialog(downUrl);
    }

    private void showUpdateDialog(final String downUrl) {
        DialogFactory.createMessageDialog(activity, getString(R.string.new_version_found), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse does not validate, so a bad address fails only when startActivity
                // finds no app to handle it and throws.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
            }
        }, null).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called after super.onStop, so the connection's cleanup runs at each stop and not only on
        // destroy.
        versionConnection.onStop();
    }
}
