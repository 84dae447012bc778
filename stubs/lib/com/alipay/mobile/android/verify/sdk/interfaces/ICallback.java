// Stand-in for Alipay face verification's ICallback: receives the verification result (key "resultStatus").
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> result);
}
