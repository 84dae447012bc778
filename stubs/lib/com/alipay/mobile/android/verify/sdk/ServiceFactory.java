// Stand-in for Alipay face verification's service: startService records the request; the device answers it through answer().
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    /** The parameters of the last verification started, or null. */
    public static JSONObject lastRequest;
    private static ICallback pending;

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public void startService(Activity activity, JSONObject param, ICallback callback) {
        lastRequest = param;
        pending = callback;
    }

    /**
     * Device hook: ends the pending verification with resultStatus (e.g. "9000" passed, "6001"
     * cancelled, "4000" failed). Call on the main thread. Returns false if none is pending.
     */
    public static boolean answer(String resultStatus) {
        ICallback callback = pending;
        if (callback == null) return false;
        pending = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        callback.onResponse(result);
        return true;
    }
}
