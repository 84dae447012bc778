// Stand-in for OkGo 2.x's HttpParams: the form fields of one request, in insertion order.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    /** Field name to value; a null value is sent as "". */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        urlParamsMap.put(key, String.valueOf(value));
    }

    public void put(HttpParams params) {
        if (params != null) urlParamsMap.putAll(params.urlParamsMap);
    }
}
