/*
 * Stores the IM login account and token in the private nim_user preference file, opened through
 * the application object VApp.me. Writes use apply, so they finish asynchronously; UserPreferences
 * uses the same file through sp().
 */
package com.teltator.zyh_admin.wangyiim.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltator.zyh_admin.VApp;

/**
 * 云信登录的账号和令牌
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        sp().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static void saveUserToken(String token) {
        sp().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    /**
     * Package-private so UserPreferences reads and writes the same file; VApp.me has to be set
     * before any call.
     */
    static SharedPreferences sp() {
        return VApp.me.getSharedPreferences("nim_user", Context.MODE_PRIVATE);
    }
}
