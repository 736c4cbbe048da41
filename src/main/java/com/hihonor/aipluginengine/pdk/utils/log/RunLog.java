/*
 * Forwards each call, with the same tag and message, to the matching android.util.Log level; the
 * private constructor keeps the class to static use.
 */
package com.hihonor.aipluginengine.pdk.utils.log;

import android.util.Log;

/**
 * Run log, onto android.util.Log
 */
public class RunLog {
    private RunLog() {}

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
