/*
 * Starts activities with various extras and drives a step-by-step flow in which each screen
 * advances to the next class name in a list carried in the intent. navigateNext checks which of
 * two list extras the current intent holds and passes it to gotoNextQuality or
 * gotoNextMoreQuality. Both find the current activity's class in the list and call
 * startNextQualityActivity, which forwards the list, the completion flag and borrow_info to the
 * next screen. At a list's end the first flow opens a fixed MoreQualityActivity class name, and
 * the second opens the main or borrow details screen. Other helpers open settings, dial a number
 * and show a permission dialog.
 */
package com.telsarix.eloan.careloan.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.config.BankIcons;
import com.telsarix.eloan.careloan.network.response.face.BankResponse;
import com.telsarix.eloan.careloan.ui.WebActivity;
import com.telsarix.eloan.careloan.ui.certification.IDNumberActivity;
import com.telsarix.eloan.careloan.ui.main.MainActivity;
import com.telsarix.eloan.careloan.ui.pay.BorrowDetailsActivity;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.eloan.frame.util.ServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Navigator {

    /**
     * Start an activity.
     */
    public static void startActivityWithExtra(Activity context, Class<?> cls, String extraName, String extra) {
        Intent intent = new Intent(context, cls);
        // A null extraName skips the extra; startActivity relies on this to launch cls with no
        // extras.
        if (extraName != null) {
            intent.putExtra(extraName, extra);
        }
        context.startActivity(intent);
    }

    /**
     * Start an activity.
     */
    public static void startActivityWithBundle(Activity context, Class<?> cls, Bundle bundle){
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            // The bundle is nested under the single key "args", so the target reads it with
            // getBundleExtra("args") rather than from its top-level extras.
            intent.putExtra("args",bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 开启实体对象
     */
    public static Intent startActivityWithSerializable(Activity context, Class<?> cls, String extraName, Serializable extraObject) {
        Intent intent = new Intent(context, cls);
        if (extraName != null) {
            intent.putExtra(extraName, extraObject);
        }
        context.startActivity(intent);
        return intent;
    }

    public static Intent startActivityWithInt(Activity context, Class<?> cls, String extraName, int extra) {
        Intent intent = new Intent(context, cls);
        if (extraName != null) {
            intent.putExtra(extraName, extra);
        }
        context.startActivity(intent);
        return intent;
    }

    public static Intent startActivityWithBoolean(Activity context, Class<?> cls, String extraName, boolean extra) {
        Intent intent = new Intent(context, cls);
        if (extraName != null) {
            intent.putExtra(extraName, extra);
        }
        context.startActivity(intent);
        return intent;
    }

    public static void startActivityWithExtras(Activity context, Class<?> cls, String[] names, String[] extras) {
        Intent intent = new Intent(context, cls);
        // names and extras pair up by index. A shorter extras array throws
        // ArrayIndexOutOfBoundsException, and surplus extras are ignored.
        for (int i = 0; i < names.length; i++) {
            intent.putExtra(names[i], extras[i]);
        }
        context.startActivity(intent);
    }

    /**
     * Start an activity.
     */
    public static void startActivity(Activity context, Class<?> cls) {
        startActivityWithExtra(context, cls, null, null);
    }

    public static void startNextQualityActivity(Activity context, String className, String extraId, ArrayList<String> idList) {
        // ComponentName takes the fixed package plus a fully qualified class name, so className
        // must name an activity in that package.
        ComponentName componentName = new ComponentName("com.telsarix.eloan.careloan", className);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if (extraId != null) {
            // The whole list is forwarded under extraId; the next screen uses it to know which
            // flow it belongs to and what follows it.
            intent.putStringArrayListExtra(extraId, idList);
        }
        // is_complete_quality is carried forward only when the current screen already has it.
        if (isCompleteQuality(context.getIntent())) {
            intent.putExtra("is_complete_quality", true);
        }
        // need_commit is set only in complete mode when the target is the list's last entry, e.g.
        // in [A,B,C] the step into C sets it. A target that is not in the list, such as
        // MoreQualityActivity, gets index -1 and does not set it.
        if (isCompleteQuality(context.getIntent()) && idList.indexOf(className) == idList.size() - 1) {
            intent.putExtra("need_commit", true);
        }
        copyBorrowInfo(intent, context);
        context.startActivity(intent);
    }

    private static void copyBorrowInfo(Intent intent, Activity context) {
        // borrow_info is copied even when absent, which puts a null value under that key.
        intent.putExtra("borrow_info", context.getIntent().getSerializableExtra("borrow_info"));
        Logger.log("okhttp", String.valueOf(context.getIntent().getSerializableExtra("borrow_info") == null ? "" : context.getIntent().getSerializableExtra("borrow_info")));
    }

    public static void gotoNextQuality(Activity activity, ArrayList<String> list) {

        String nextClassName = null;
        ComponentName componentName = activity.getComponentName();
        String className = null;
        if (componentName != null) {
            className = componentName.getClassName();
        }

        // In [A,B,C], B starts C and C starts MoreQualityActivity with the same list. A current
        // class not found in the list leaves nextClassName null and throws RuntimeException.
        int index = list.indexOf(className);
        if (index != -1) {
            if (index == list.size() - 1) {
                startNextQualityActivity(activity, "com.telsarix.eloan.careloan.ui.auth.MoreQualityActivity", "next_quality_class", list);
                return;
            } else {
                try {
                    nextClassName = list.get(index + 1);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        }
        if (nextClassName == null) {
            throw new RuntimeException("列表中找不到下一个Activity，当前activity是" + className);
        }
        startNextQualityActivity(activity, nextClassName, "next_quality_class", list);
    }

    public static void gotoNextMoreQuality(Activity activity, ArrayList<String> list) {

        String nextClassName = null;
        ComponentName componentName = activity.getComponentName();
        String className = null;
        if (componentName != null) {
            className = componentName.getClassName();
        }

        int index = list.indexOf(className);
        if (index != -1) {
            // At the list's end, complete mode returns to MainActivity with to_main_index 1 and
            // borrow_info; otherwise it opens BorrowDetailsActivity with borrow_info. Neither
            // branch passes the list on, so the flow ends there.
            if (index == list.size() - 1) {
                if (isCompleteQuality(activity.getIntent())) {
                    // 回到主页
                    Intent intent = new Intent(activity, MainActivity.class);
                    copyBorrowInfo(intent, activity);
                    intent.putExtra("to_main_index", 1);
                    activity.startActivity(intent);
                } else {
                    // 到借款流程
                    Navigator.startActivityWithBorrowInfo(activity, BorrowDetailsActivity.class);
                }
                return;
            } else {
                nextClassName = list.get(index + 1);
            }
        }
        if (nextClassName == null) {
            throw new RuntimeException("列表中找不到下一个Activity，当前activity是" + className);
        }
        // The list is forwarded under next_more_quality_class, so navigateNext on the next screen
        // routes back into this method.
        startNextQualityActivity(activity, nextClassName, "next_more_quality_class", list);
    }

    /**
     * 携带借款信息开启页面
     */
    public static void startActivityWithBorrowInfo(Activity context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        copyBorrowInfo(intent, context);
        context.startActivity(intent);
    }

    public static void navigateNext(Activity activity) {
        // next_quality_class is checked first, and an intent holding neither list does nothing.
        if (activity.getIntent().getStringArrayListExtra("next_quality_class") != null) {
            Navigator.gotoNextQuality(activity, activity.getIntent().getStringArrayListExtra("next_quality_class"));
        } else if (activity.getIntent().getStringArrayListExtra("next_more_quality_class") != null) {
            Navigator.gotoNextMoreQuality(activity, activity.getIntent().getStringArrayListExtra("next_more_quality_class"));
        }
    }

    private static boolean isCompleteQuality(Intent intent) {
        // Both flags read as false when the extra is absent.
        return intent.getBooleanExtra("is_complete_quality", false);
    }

    public static boolean needCommit(Intent intent) {
        return intent.getBooleanExtra("need_commit", false);
    }

    public static ArrayList<String> getNextQualityList(Intent intent) {
        return intent.getStringArrayListExtra("next_quality_class");
    }


    public static void startBankInfoActivity(Activity context, Class<?> cls, BankResponse.FaceBankInfo faceBankInfo) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bank_info", faceBankInfo);
        // is_add_bank is copied from the current intent and defaults to false.
        intent.putExtra("is_add_bank", context.getIntent().getBooleanExtra("is_add_bank", false));
        context.startActivity(intent);
    }

    public static void startIdNumberIfNeeded(Activity context){
        // The ID-number screen opens, with only_id_cert set to true, only when
        // BankIcons.isDebugMode() returns false.
        if(!BankIcons.isDebugMode()){
            startActivityWithBoolean(context, IDNumberActivity.class, "only_id_cert", true);
        }
    }

    public static void openSupportInfo(Activity context) {
        // The page URL is the service base URL joined with a fixed path, passed under
        // AppConstants.webUrlKey.
        startActivityWithExtra(context, WebActivity.class, AppConstants.webUrlKey, ServiceUtil.getBaseUrl() + "/openstatic/h5/supportInfoTemplate.html");
    }

    public static void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("当前应用权限不足。\n\n可点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppPermissionSettings(context);
            }
        });
        // The dialog cannot be cancelled, so it closes only through one of its two buttons; the
        // negative button just dismisses it.
        builder.setCancelable(false);
        builder.show();
    }

    public static void openAppPermissionSettings(Context context) {
        // On Xiaomi devices the MIUI permission editor is started only if some activity resolves
        // the intent, and nothing opens when none does. All other makers get the standard app
        // details settings screen.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) { // 小米
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            if (context.getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static void callPhone(Activity context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // ACTION_CALL dials straight away and needs CALL_PHONE. Without that permission nothing
        // happens, and no permission request is made.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(intent);
        }
    }

    public static void startIntent(Activity context, Intent intent) {
        context.startActivity(intent);
    }
}
