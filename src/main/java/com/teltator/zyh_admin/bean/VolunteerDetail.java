/*
 * Holds an errCode, a message and a zyzid, all Strings with getters only and null unless filled.
 */
package com.teltator.zyh_admin.bean;

public class VolunteerDetail {
    private String errCode;
    private String message;
    private String zyzid;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getZyzid() {
        return zyzid;
    }
}
