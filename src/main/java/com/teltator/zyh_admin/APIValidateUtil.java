/*
 * Stateless signer, so one instance can sign any number of maps; the login screen uses it to check
 * a server reply against the signature the reply carries. An empty map signs an empty string.
 */
package com.teltator.zyh_admin;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口签名：参数按键名排序，拼成 k=v&k=v，以 key 做 HMAC-SHA256，结果为小写十六进制。
 */
public class APIValidateUtil {

    public String computeSignature(Map<String, String> params, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value signs as an empty value, so {b=2, a=1, c=null} becomes a=1&b=2&c= after
            // the TreeMap sorts the keys.
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(sb.toString().getBytes("UTF-8"))) {
            // Formatter treats a negative byte as unsigned, so -1 becomes ff; the 32-byte digest
            // yields 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
