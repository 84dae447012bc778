/*
 * Holds five strings behind plain getters and setters: the status pair errCode and message, plus
 * help, evalue_zzb and evalue_detail.
 */
package com.teltator.zyh_admin.bean;

public class HelpUrlBean {
    private String help;
    private String evalue_zzb;
    /**
     * errCode is a String, so success checks have to compare text rather than a number; any field
     * never set reads as null.
     */
    private String errCode;// 0
    private String evalue_detail;
    private String message;

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getEvalue_zzb() {
        return evalue_zzb;
    }

    public void setEvalue_zzb(String evalue_zzb) {
        this.evalue_zzb = evalue_zzb;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getEvalue_detail() {
        return evalue_detail;
    }

    public void setEvalue_detail(String evalue_detail) {
        this.evalue_detail = evalue_detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
