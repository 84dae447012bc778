/*
 * Each call re-reads and re-parses the whole stored JSON. Every failure path returns the key
 * unchanged, so a missing or broken configuration degrades to raw keys rather than errors.
 */
package com.teltator.zyh_admin.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltator.zyh_admin.VApp;

/**
 * 埋点事件名：启动页把 assets/burial_point.json 存进 SharedPreferences "BurialPoint"，这里按 key 取事件名
 */
public class BurialPoint {

    /**
     * 找不到配置或 key 时返回 key 本身
     */
    public static String Gson(String key) {
        String json = VApp.me.mSharedPreferences.getString("BurialPoint", "");
        if (TextUtils.isEmpty(json)) {
            return key;
        }
        try {
            // Malformed JSON or a root that is not an object throws a runtime exception, which is
            // caught below.
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            JsonElement value = obj.get(key);
            // A JSON null also falls back to the key; an object value makes getAsString throw, and
            // the catch turns that into the key.
            return value == null || value.isJsonNull() ? key : value.getAsString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return key;
        }
    }
}
