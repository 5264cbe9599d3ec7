/*
 * Formats server timestamps given in seconds as dates.
 */
package com.coder.kzxt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** 服务器时间（秒）转成 年-月-日 */
    public static String getYearMonthAndDay(long seconds) {
        // Seconds are multiplied by 1000 as a long; the date uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
