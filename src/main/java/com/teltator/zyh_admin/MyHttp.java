/*
 * Turns a map into OkGo form parameters with String.valueOf on each value; a null value becomes
 * empty, so {age=5, note=null} gives age=5 and note= .
 */
package com.teltator.zyh_admin;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;

/**
 * 表单参数
 */
public class MyHttp {
    public static HttpParams getPostRequest(Map<String, ?> map) {
        HttpParams params = new HttpParams();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return params;
    }
}
