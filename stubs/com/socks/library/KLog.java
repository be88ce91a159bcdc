package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the KLog logging library (com.socks.library.KLog): only e() and e(Object), which
 * log at error level through android.util.Log under the tag "KLog", prefixed with the caller's
 * file, line and method.
 */
public final class KLog {
    private static final String TAG = "KLog";

    private KLog() {
    }

    /** Logs that the calling line ran. */
    public static void e() {
        Log.e(TAG, caller() + "execute");
    }

    /** Logs the object's string form, or a note when it is null. */
    public static void e(Object msg) {
        Log.e(TAG, caller() + (msg == null ? "Log with null object" : msg.toString()));
    }

    private static String caller() {
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            if (!el.getClassName().equals(KLog.class.getName())) {
                return "[ (" + el.getFileName() + ":" + el.getLineNumber() + ")#" + el.getMethodName() + " ] ";
            }
        }
        return "";
    }
}
