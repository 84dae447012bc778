/*
 * Keeps the IM notification switch and the status-bar notification setting in the shared nim_user
 * file. The setting is flattened into five keys that all start with status_bar_. getStatusConfig
 * rebuilds a config only after setStatusConfig has run, judged by the ring key. Otherwise it
 * returns null, so callers can fall back to a default.
 */
package com.teltator.zyh_admin.wangyiim.preference;

import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信的消息提醒开关和状态栏提醒设置（铃声、振动、免打扰时段）
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR = "status_bar_";

    /**
     * Reads true while the key is absent.
     */
    public static boolean getNotificationToggle() {
        return Preferences.sp().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** The saved status-bar setting, or null when none was saved. */
    public static StatusBarNotificationConfig getStatusConfig() {
        SharedPreferences sp = Preferences.sp();
        // The ring key stands for the whole group, since every setStatusConfig call writes ring
        // together with the other four.
        if (!sp.contains(KEY_STATUS_BAR + "ring")) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = sp.getBoolean(KEY_STATUS_BAR + "ring", true);
        config.vibrate = sp.getBoolean(KEY_STATUS_BAR + "vibrate", true);
        config.downTimeToggle = sp.getBoolean(KEY_STATUS_BAR + "downTimeToggle", false);
        // Quiet-hour bounds come back null when they were saved as null, because putString with
        // null removes the key.
        config.downTimeBegin = sp.getString(KEY_STATUS_BAR + "downTimeBegin", null);
        config.downTimeEnd = sp.getString(KEY_STATUS_BAR + "downTimeEnd", null);
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        Preferences.sp().edit().putBoolean(KEY_STATUS_BAR + "ring", config.ring)
                .putBoolean(KEY_STATUS_BAR + "vibrate", config.vibrate)
                .putBoolean(KEY_STATUS_BAR + "downTimeToggle", config.downTimeToggle)
                .putString(KEY_STATUS_BAR + "downTimeBegin", config.downTimeBegin)
                .putString(KEY_STATUS_BAR + "downTimeEnd", config.downTimeEnd).apply();
    }
}
