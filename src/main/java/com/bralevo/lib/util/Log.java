package com.bralevo.lib.util;

/**
 * App log, written to the system log.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
