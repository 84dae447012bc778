/*
 * Version check reply: errCode, message, a download url, and is_update held as a string, not a
 * boolean.
 */
package com.teltator.zyh_admin.bean;

public class EditionBean {
    private String errCode;
    private String message;
    private String url;
    private String is_update;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_update() {
        return is_update;
    }
}
