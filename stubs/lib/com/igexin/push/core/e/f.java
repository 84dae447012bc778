// Stand-in for Getui push's internal settings store: records the values the app's task writes, by key.
package com.igexin.push.core.e;

import java.util.HashMap;
import java.util.Map;

public class f {

    /** Key to last value written. */
    public static final Map<Integer, String> VALUES = new HashMap<>();
    public static int opened;

    static void a() {
        opened++;
    }

    static void a(Object store, int key, String value) {
        VALUES.put(key, value);
    }

    static String access$9700(String value) {
        return value;
    }
}
