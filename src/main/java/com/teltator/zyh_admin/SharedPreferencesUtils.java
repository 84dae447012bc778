/*
 * Static helpers over the one SharedPreferences instance held by VApp.me, so none may run before
 * VApp.onCreate. Every write uses commit(), which writes synchronously on the calling thread.
 */
package com.teltator.zyh_admin;

/**
 * 偏好设置读写
 */
public class SharedPreferencesUtils {
    public static String getShareData(String key) {
        // Returns null when the key was never stored.
        return VApp.me.mSharedPreferences.getString(key, null);
    }

    public static void putShareData(String key, String value) {
        VApp.me.mSharedPreferences.edit().putString(key, value).commit();
    }

    /** 按值的类型写入 */
    public static void setParam(android.content.Context context, String key, Object value) {
        android.content.SharedPreferences.Editor editor = VApp.me.mSharedPreferences.edit();
        // Only Integer and Boolean keep their type; anything else, such as a Long 5, is stored as
        // the string "5", so getIntShareData on that key would throw. A null value removes the
        // key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.commit();
    }

    public static int getIntShareData(String key, int def) {
        return VApp.me.mSharedPreferences.getInt(key, def);
    }

    public static void putIntShareData(String key, int value) {
        VApp.me.mSharedPreferences.edit().putInt(key, value).commit();
    }
}
