/*
 * Holds a boolean status, a message and a token; unlike RequestBean, it has no errCode string.
 */
package com.teltator.zyh_admin.bean;

public class PublicXiaopangBean {
    private boolean status;
    private String message;
    private String token;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
