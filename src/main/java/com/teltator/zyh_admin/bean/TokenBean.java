/*
 * Holds an errCode, a message, a key and a token, all Strings with getters only.
 */
package com.teltator.zyh_admin.bean;

public class TokenBean {
    private String errCode;
    private String message;
    private String key;
    private String token;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
