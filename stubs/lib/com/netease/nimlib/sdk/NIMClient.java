// Stand-in for the NetEase IM SDK's NIMClient: the services of the in-memory messaging service (NimServer).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String account;
    private static boolean notification = true;
    private static StatusBarNotificationConfig notificationConfig;

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserve());
        SERVICES.put(TeamService.class, new TeamService());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // Only the four services put in the static block are known here, so any other class gives
        // null, whereas the SDK hands back a working proxy for each of its service interfaces.
        return (T) SERVICES.get(clazz);
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public static String getAccount() {
        return account;
    }

    public static void setLogin(String account, StatusCode status) {
        NIMClient.account = account;
        NIMClient.status = status;
    }

    public static void toggleNotification(boolean on) {
        notification = on;
    }

    public static boolean isNotificationOn() {
        return notification;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return notificationConfig;
    }
}
