package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which is not rebuilt here: it logs each session call and
 * sends nothing anywhere.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /** Session start. */
    public static void a(Context context) {
        Log.i(TAG, "session start: " + context.getClass().getName());
    }

    /** Session end. */
    public static void b(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getName());
    }
}
