package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log: hands messages on to android.util.Log.
 */
public final class Log {

    private Log() {
    }

    /** Logs an info message; the tag may be an empty string. */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg == null ? "null" : msg);
    }
}
