package com.quaviren.hvision.utils;

import android.util.Log;

/**
 * Short name for a debug log call.
 */
public class A {

    public static void L(String tag, String msg) {
        Log.d(tag, msg);
    }
}
