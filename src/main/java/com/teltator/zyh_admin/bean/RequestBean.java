/*
 * Base type holding errCode and message; ImHourBean, PublicBean, RecruitListBean and
 * VolunteerAuditingListBean extend it.
 */
package com.teltator.zyh_admin.bean;

public class RequestBean {
    private String errCode;
    private String message;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }
}
