/*
 * Wraps one app-wide SharedPreferences file for reading and writing strings and ints. The file
 * handle lives in the static preferences field. init opens it explicitly, while getPreferences and
 * getEditor open the same file through BookApplication's context if init was never called, so
 * callers may skip init. Every read and write goes through those two accessors.
 */
package app.util.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.io.faceapp.BookApplication;

/**
 * SharedPreferences 封装类
 */

public class PreferenceStore {

    /**
     * Static, so all callers share one handle. The file name, built from the package name plus a
     * fixed suffix, must match in init, getEditor and getPreferences, or they would open different
     * files.
     */
    public static SharedPreferences preferences;

    public static volatile PreferenceStore instance;

    /**
     * get instance
     */
    public static PreferenceStore getInstance() {
        synchronized (PreferenceStore.class) {
            synchronized (PreferenceStore.class) {
                // Both blocks lock the same class monitor, so every call takes the lock and the
                // instance is created only on the first call.
                if (instance == null) instance = new PreferenceStore();
            }
        }
        return instance;
    }

    /**
     * Init preferenceStore - with globe setting.
     */
    @SuppressLint("CommitPrefEdits")
    public synchronized void init(final Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "packagename_sp", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * get Editor
     */
    public SharedPreferences.Editor getEditor() {
        if (preferences == null) {
            preferences = BookApplication.getInstance().getContext().getSharedPreferences(BookApplication.getInstance().getContext().getPackageName() + "packagename_sp", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return preferences.edit();
    }

    /**
     * get Preference
     */
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = BookApplication.getInstance().getContext().getSharedPreferences(BookApplication.getInstance().getContext().getPackageName() + "packagename_sp", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return preferences;
    }

    /**
     * get String
     *
     * @param key
     */
    public String getString(final String key) {
        return getStringWithDefault(key, "");
    }

    /**
     * getStringWithDefault
     *
     * @param key
     * @param defaultVale
     */
    public String getStringWithDefault(final String key, final String defaultVale) {
        return getPreferences().getString(key, defaultVale);
    }

    /**
     * get int
     *
     * @param key
     * @param defaultValue
     */
    public int getInt(final String key, final int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    /**
     * put string
     *
     * @param key
     * @param value
     */
    public boolean putString(final String key, final String value) {
        // Null or empty values are stored as an empty string. commit writes synchronously on the
        // calling thread, and the method returns true whatever commit reports.
        getEditor().putString(key, TextUtils.isEmpty(value) ? "" : value).commit();
        return true;
    }

    /**
     * put int
     *
     * @param key
     * @param value
     */
    public boolean putInt(final String key, final int value) {
        getEditor().putInt(key, value).commit();
        return true;
    }

}
