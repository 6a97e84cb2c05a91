package com.bralavik.utils;

import com.solbevel.common.CommonKt;

public class DateUtils {

    /**
     * Unix time in seconds -> "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String timedate(String time) {
        return CommonKt.getTime(Long.parseLong(time));
    }
}
