/*
 * Gives the current time as epoch seconds or as yyyyMMdd or yyyyMMddHHmmss text, and turns epoch
 * seconds back into yyyyMMdd text; all text uses the JVM's default time zone.
 */
package com.dy.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类，时间均为秒级时间戳
 */
public class DateUtil {

    /** 当前时间（秒） */
    public static Long getCurrentTime() {
        // Integer division drops the milliseconds, so 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }

    /** 当前日期 yyyyMMdd */
    public static String getCurrentDateStr() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** 当前时间 yyyyMMddHHmmss */
    public static String getCurrentTimeStr() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** 秒级时间戳转 yyyyMMdd，null 返回 null */
    public static String dateShortFormat(Long seconds) {
        if (seconds == null) {
            return null;
        }
        return new SimpleDateFormat("yyyyMMdd").format(new Date(seconds * 1000));
    }
}
