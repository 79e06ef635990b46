/*
 * The message SDK's log, to android's Log under one tag.
 */
package com.veltefen.messagesdk.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "MessageSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
