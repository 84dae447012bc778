/*
 * Carries one sign-out result with its status pair, times, hours and points, all as independent
 * fields with plain getters and setters. Several fields look alike but are distinct: statu and
 * status are two booleans, errCode and ErrorCode are two strings, and hours is text while
 * hours_system is a double.
 */
package com.teltator.zyh_admin.bean;

public class QcSignOutBean {
    /**
     * hours and points are Strings, so arithmetic with hours_system needs a parse first.
     * Double.parseDouble on the sample 0.88 gives 0.88, while a null or non-numeric string throws.
     */
    private String hours;//0.8888888888888888,
    private boolean statu;//true,
    private String message;//获取签退信息数据成功,
    private double hours_system;//0.3333333333333333,
    private long sign_time;//1513226046931,
    /**
     * The three times are separate longs, and nothing here checks that sign_out_time comes after
     * sign_time.
     */
    private long sign_out_time;//1513282282859,
    private String points;//0.88
    private String errCode;//3
    private String name;
    /**
     * ErrorCode starts with a capital letter, so its accessors setErrorCode and getErrorCode
     * differ from setErrCode and getErrCode only by the letters "or".
     */
    private String ErrorCode;//无效的扫码方式
    private long system_service_time;//1513264800000
    /**
     * status is a separate field from statu; isStatus and isStatu read different fields, and both
     * are false by default.
     */
    private boolean status;//false,
    private String actname;// 太子府2,
    private String evaluateid;

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setStatu(boolean statu) {
        this.statu = statu;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHours_system(double hours_system) {
        this.hours_system = hours_system;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
    }

    public void setSign_out_time(long sign_out_time) {
        this.sign_out_time = sign_out_time;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public void setSystem_service_time(long system_service_time) {
        this.system_service_time = system_service_time;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public void setEvaluateid(String evaluateid) {
        this.evaluateid = evaluateid;
    }

    public String getHours() {
        return hours;
    }

    public boolean isStatu() {
        return statu;
    }

    public String getMessage() {
        return message;
    }

    public double getHours_system() {
        return hours_system;
    }

    public long getSign_time() {
        return sign_time;
    }

    public long getSign_out_time() {
        return sign_out_time;
    }

    public String getPoints() {
        return points;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getName() {
        return name;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public long getSystem_service_time() {
        return system_service_time;
    }

    public boolean isStatus() {
        return status;
    }

    public String getActname() {
        return actname;
    }

    public String getEvaluateid() {
        return evaluateid;
    }
}
