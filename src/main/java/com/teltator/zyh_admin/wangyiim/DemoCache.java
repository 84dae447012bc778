package com.teltator.zyh_admin.wangyiim;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.teltator.zyh_admin.MainActivity;

/**
 * 云信会话的内存缓存：默认的状态栏提醒设置
 */
public class DemoCache {
    private static StatusBarNotificationConfig notificationConfig;

    /** The status-bar setting used until the user saves one: ring and vibrate, opening the main screen. */
    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
            notificationConfig.notificationEntrance = MainActivity.class;
        }
        return notificationConfig;
    }

    /** Forgets what was cached for the account that logs out. */
    public static void clear() {
        notificationConfig = null;
    }
}
