/*
 * Formats timestamps and splits a duration into day, hour, minute and second parts held in an
 * immutable value.
 */
package com.teltator.zyh_admin.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时长换算
 */
public class DateHelper {

    public static String transferLongToDate(String pattern, long millis) {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 毫秒时长拆成天、时、分、秒
     */
    public static DayHourMinSec convetTime2DayHourMinSec(long millis) {
        // Negative durations clamp to zero and sub-second remainders are dropped; 90,061,000 ms
        // gives 1 day, 1 hour, 1 minute and 1 second.
        long sec = Math.max(0, millis) / 1000;
        return new DayHourMinSec(sec / 86400, sec % 86400 / 3600, sec % 3600 / 60, sec % 60);
    }

    public static class DayHourMinSec {
        public final long day, hour, min, sec;

        DayHourMinSec(long day, long hour, long min, long sec) {
            this.day = day;
            this.hour = hour;
            this.min = min;
            this.sec = sec;
        }

        /**
         * "HH:mm:ss"，小时含整天数，例如 1 天 2 小时 为 "26:00:00"
         */
        public String getStringDes2() {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%02d:%02d:%02d", day * 24 + hour, min, sec);
        }
    }
}
