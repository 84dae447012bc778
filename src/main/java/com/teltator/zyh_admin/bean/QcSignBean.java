/*
 * Carries one sign result: the status pair errCode and message, a boolean statu, the names actname
 * and name, a long sign_time and an evaluateid, each with a plain getter and setter.
 */
package com.teltator.zyh_admin.bean;

public class QcSignBean {
    private String errCode;
    private String message;
    /**
     * statu is read through isStatu, so bean-style tools see a property named statu; it defaults
     * to false.
     */
    private boolean statu;
    private String actname;
    private String name;
    /**
     * sign_time is a long, so values beyond the int range fit.
     */
    private long sign_time;

    private String evaluateid;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatu(boolean statu) {
        this.statu = statu;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public void setEvaluateid(String evaluateid) {
        this.evaluateid = evaluateid;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getName() {
        return name;
    }

    public boolean isStatu() {
        return statu;
    }

    public String getMessage() {
        return message;
    }

    public long getSign_time() {
        return sign_time;
    }

    public String getActname() {
        return actname;
    }

    public String getEvaluateid() {
        return evaluateid;
    }
}
