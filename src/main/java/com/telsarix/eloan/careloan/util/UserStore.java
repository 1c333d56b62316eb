/*
 * Static storage for login and user data in the preference file eCarLoanShared, which is separate
 * from the file AppPrefs uses. The string helpers take an explicit context, while the other
 * methods pass the application instance or appContext. Objects are serialized, Base64-encoded
 * without line breaks and stored as strings, the same encoding PreferenceStore uses.
 */
package com.telsarix.eloan.careloan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.frame.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserStore {
    /**
     * Mode used every time the file is opened, so changing it affects every method here.
     */
    public static int prefsMode = Context.MODE_PRIVATE;


    public static void putString2(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("eCarLoanShared", prefsMode);
        // commit writes synchronously before returning.
        prefs.edit().putString(key, value).commit();
    }

    public static void remove2(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("eCarLoanShared", prefsMode);
        prefs.edit().remove(key).commit();
    }

    /**
     * Any exception while reading is dropped. Both a missing key and a failure give the empty
     * string.
     */
    public static String getString2(Context context, String key) {
        String value = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("eCarLoanShared", prefsMode);
            value = prefs.getString(key, "");
        } catch (Exception e) {
        }
        return value;
    }

    //保存普通对象
    public static void putObject(String key, Object value) {

        // Null values are ignored, so saveUser(null) leaves the stored user unchanged.
        if (value == null) {
            return;
        }
        try {

            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(value);
            oo.flush();
            oo.close();

            byte[] bb = bo.toByteArray();
            String objString = Base64.encodeToString(bb, Base64.NO_WRAP);

            BaseApplication application = BaseApplication.getInstance();
            UserStore.putString2(application, key, objString);
        } catch (Throwable e) {
            Logger.error(e.getMessage(), new Object[0]);
        }
    }

    //取出普通对象
    public static Object getObject(String key) {

        // Unlike in PreferenceStore, read and decode failures are swallowed without logging and
        // give null.
        Object result = null;
        try {
            BaseApplication application = BaseApplication.getInstance();
            String objAsString = UserStore.getString2(application, key);
            if (!TextUtils.isEmpty(objAsString)) {
                byte[] bb = Base64.decode(objAsString, Base64.NO_WRAP);

                ByteArrayInputStream bi = new ByteArrayInputStream(bb);
                ObjectInputStream oi = new ObjectInputStream(bi);
                result = oi.readObject();
                oi.close();
            }
        } catch (Throwable e) {

        }

        return result;
    }

    public static void saveUser(User user) {
        // Uses the same key name as AppPrefs.userInfoKey but a different file, so
        // AppPrefs.getUserInfo does not see this value.
        putObject("user_info", user);
    }

    public static String getUserId() {
        // Reads the plain string stored under userId. An absent value gives the empty string.
        return getString2(BaseApplication.getInstance(), "userId");
    }

    public static void saveLogin(String userName, String userPwd) {
        putString2(BaseApplication.appContext, "user_name", userName);
        putString2(BaseApplication.appContext, "user_pwd", userPwd);
    }

    public static void clearPassword() {
        // Overwrites with the empty string instead of removing the key; getString2 returns the
        // empty string in both cases.
        putString2(BaseApplication.appContext, "user_pwd", "");
    }

    public static String getUserName() {
        return getString2(BaseApplication.getInstance(), "user_name");
    }
}
