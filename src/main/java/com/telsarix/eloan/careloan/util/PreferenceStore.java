/*
 * Wraps one SharedPreferences file, writing synchronously, and adds storage of Serializable
 * objects as Base64 strings. openPrefs must run before any other method, because every read and
 * write goes through the prefs field it sets. Objects are written with Java serialization,
 * Base64-encoded without line breaks and saved with putString; getObject reverses those steps.
 */
package com.telsarix.eloan.careloan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.telsarix.eloan.frame.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 封装了SharedPreferences类，使用前必须先调用一次openPrefs
 */
public class PreferenceStore {
    private Context context;
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        // Keeps the application context rather than the one passed in, so the store does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    public void openPrefs(String name) {
        openPrefs(name, 0);
    }

    public void openPrefs(String name, int ver) {
        // For example, name CarELoan with ver 0 opens the file CarELoan_0 in private mode. A
        // different ver gives a separate file.
        final String prefName = name + "_" + ver;
        this.prefs = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread. Each put opens and commits its own
        // editor.
        editor.commit();
    }

    public String getString(String key) {

        // A missing key reads as the empty string, never null.
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putObject(String key, Object value) {

        // A null value is ignored, leaving any earlier entry for the key in place.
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

            this.putString(key, objString);
        } catch (Throwable e) {
            Logger.error(e.getMessage(), new Object[0]);
        }
    }

    public Object getObject(String key) {

        Object result = null;
        try {
            String objAsString = this.getString(key);
            // An absent key reads as empty, so the method returns null. Data that cannot be
            // decoded or deserialized is logged and also gives null.
            if (!TextUtils.isEmpty(objAsString)) {
                byte[] bb = Base64.decode(objAsString, Base64.NO_WRAP);

                ByteArrayInputStream bi = new ByteArrayInputStream(bb);
                ObjectInputStream oi = new ObjectInputStream(bi);
                result = oi.readObject();
                oi.close();
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage(), new Object[0]);
        }

        return result;
    }

    /**
     * 移除key指定的数据
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 删除所有保存的数据
     */
    public void clear() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }
}
