/*
 * Formats times for display in three ways: fixed patterns, a chat-list style relative to the
 * current day, and a comment style relative to the current instant. All formatting uses the
 * device's default locale and time zone.
 */
package com.teltator.zyh_admin.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示
 */
public class DateUtils {

    /**
     * 毫秒时间按 pattern 格式化
     */
    public static String getDateTimeString(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String timeFormat(long millis, String pattern) {
        return getDateTimeString(millis, pattern);
    }

    /**
     * 会话列表时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        // Cloned from now so that both come from the same instant; adding −1 to DAY_OF_YEAR
        // crosses the year boundary, so on January 1 yesterday is December 31 of the year before.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String pattern;
        // Yesterday is tested before the year check, so a December 31 date seen on January 1 shows
        // 昨天 rather than a full date.
        if (c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            pattern = "昨天 HH:mm";
        } else if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 评论时间：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，否则 "yyyy-MM-dd HH:mm"
     */
    public static String getMessageCommentTimeString(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // Timestamps ahead of the local clock are shown as 刚刚.
        if (diff < 0) {
            diff = 0;
        }
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Integer division floors the value: 119 seconds shows 1分钟前.
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return getDateTimeString(millis, "yyyy-MM-dd HH:mm");
    }
}
