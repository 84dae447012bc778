/*
 * Response with errCode, message and a status string, and no data payload.
 */
package com.teltator.zyh_admin.bean;

public class BaseBeanWTF {
    private String errCode;
    private String message;
    private String status;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
