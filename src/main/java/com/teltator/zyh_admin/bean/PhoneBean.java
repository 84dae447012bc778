/*
 * Holds two phone strings, mobile and mphone, alongside the status pair errCode and message, with
 * plain getters and setters and no check on number format.
 */
package com.teltator.zyh_admin.bean;

public class PhoneBean {
    /**
     * mobile and mphone are separate fields; setting one never fills the other.
     */
    private String mobile;
    private String mphone;
    private String errCode;// 0,
    private String message;// "查找成功"

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
