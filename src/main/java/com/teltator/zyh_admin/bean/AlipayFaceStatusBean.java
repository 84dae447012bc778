/*
 * Holds four string values, certifyId, certifyUrl, errCode and message, each behind a plain getter
 * and setter with no checks or logic.
 */
package com.teltator.zyh_admin.bean;

public class AlipayFaceStatusBean {
    private String certifyId;
    private String certifyUrl;
    /**
     * errCode is kept as text, so any check against the sample value 0 has to compare strings, not
     * ints.
     */
    private String errCode;// 0
    private String message;// 获取成功
    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getCertifyUrl() {
        return certifyUrl;
    }

    public void setCertifyUrl(String certifyUrl) {
        this.certifyUrl = certifyUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
