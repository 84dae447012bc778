/*
 * Splits a URL's query string into a map of parameter names to percent-decoded values.
 */
package com.teltator.zyh_admin.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析链接里的参数
 */
public class CRequest {

    /**
     * "http://h/p?a=1&b=2" 得到 {a=1, b=2}；没有 "?" 的链接得到空集合
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null || url.indexOf('?') < 0) {
            return map;
        }
        // Takes everything after the first '?' and drops any fragment, so "a?x=1#top" yields
        // {x=1}.
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or with an empty name, such as "flag" or "=v", while
            // "k=" stores an empty value. A repeated name keeps its last value, and names are not
            // decoded.
            if (eq > 0) {
                map.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" keeps its raw text instead of failing the whole
            // parse.
            return s;
        }
    }
}
