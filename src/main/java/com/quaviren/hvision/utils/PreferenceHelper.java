/*
 * Thin static wrappers that read and write the app's default SharedPreferences with fixed
 * fallbacks, plus two debug logging helpers.
 */
package com.quaviren.hvision.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Static accessors over the app's default SharedPreferences. Each accessor takes its Context and
 * setters apply asynchronously.
 */
public class PreferenceHelper {

    private static final String TAG = "PreferenceHelper";

    /**
     * Nothing needs preparing: every accessor opens the preferences through its own Context, so
     * this may be called any number of times, or not at all.
     */
    public static void init() {
    }

    /**
     * Same no-op as init, so any of the three names can be called at startup.
     */
    public static void initPreferences() {
        init();
    }

    public static void initialize() {
        init();
    }

    private static SharedPreferences prefs(Context ctx) {
        // Looked up on every call; any Context of this app reaches the same default preferences
        // file.
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * def is returned only when the key has never been stored; a key stored under another type
     * throws ClassCastException.
     */
    public static String getString(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    /**
     * Returns "" while the key is unset.
     */
    public static String getString(Context ctx, String key) {
        return getString(ctx, key, "");
    }

    public static int getInt(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }

    /**
     * Returns 0 while the key is unset.
     */
    public static int getInt(Context ctx, String key) {
        return getInt(ctx, key, 0);
    }

    /**
     * Returns false while the key is unset.
     */
    public static boolean getBoolean(Context ctx, String key) {
        return prefs(ctx).getBoolean(key, false);
    }

    public static void setString(Context ctx, String key, String value) {
        // apply() updates the in-memory copy at once, so a read straight after sees the new value,
        // while the disk write happens later.
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static void setInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static void log(String msg) {
        // Logs at debug level under this class's tag.
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
