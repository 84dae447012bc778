/*
 * Carries a reply for a single volunteer: error code, message and status as strings, plus the
 * volunteer id. The fields are only read here, never set.
 */
package com.teltator.zyh_admin.bean;

public class VolunteerIdBean {
    private String errCode;
    private String message;
    private String status;
    private String volunteerid;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getVolunteerid() {
        return volunteerid;
    }
}
