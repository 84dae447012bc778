/*
 * Carries one record of sign-in and sign-out data plus its authorisation details as flat fields,
 * each with a getter and setter and no other logic. Numeric flags are plain ints and the three
 * times are longs. Unset fields keep Java defaults: null for strings, 0 for numbers and false for
 * checked.
 */
package com.teltator.zyh_admin.bean;

public class CreditHourVerifyBean {
    /**
     * _id keeps its leading underscore, so its accessors are get_id and set_id rather than a
     * camel-case name.
     */
    private String _id;
    private String volunteerid;
    private String activityname;
    private String volunteername;
    /**
     * signtype, isface and authstatus are plain ints, not booleans or enums, so any int value is
     * accepted; the trailing numbers are only samples.
     */
    private int signtype;// 1
    private int isface;// 0
    private int authstatus;//  3
    private String mobile;
    /**
     * The sign and auth times are longs because sample values like the one shown exceed the int
     * maximum of 2147483647.
     */
    private long signintime;// 1516953016119,
    private long signouttime;// 1516953016119,
    private String sourcekey;
    private String authorname;
    private long authtime;// 1516953016119,
    private String authvalue;
    private int source;// 1,
    /**
     * checked has no sample value and stays false until setChecked is called.
     */
    private boolean checked;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getVolunteerid() {
        return volunteerid;
    }

    public void setVolunteerid(String volunteerid) {
        this.volunteerid = volunteerid;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getVolunteername() {
        return volunteername;
    }

    public void setVolunteername(String volunteername) {
        this.volunteername = volunteername;
    }

    public int getSigntype() {
        return signtype;
    }

    public void setSigntype(int signtype) {
        this.signtype = signtype;
    }

    public int getIsface() {
        return isface;
    }

    public void setIsface(int isface) {
        this.isface = isface;
    }

    public int getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(int authstatus) {
        this.authstatus = authstatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getSignintime() {
        return signintime;
    }

    public void setSignintime(long signintime) {
        this.signintime = signintime;
    }

    public long getSignouttime() {
        return signouttime;
    }

    public void setSignouttime(long signouttime) {
        this.signouttime = signouttime;
    }

    public String getSourcekey() {
        return sourcekey;
    }

    public void setSourcekey(String sourcekey) {
        this.sourcekey = sourcekey;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public long getAuthtime() {
        return authtime;
    }

    public void setAuthtime(long authtime) {
        this.authtime = authtime;
    }

    public String getAuthvalue() {
        return authvalue;
    }

    public void setAuthvalue(String authvalue) {
        this.authvalue = authvalue;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see a property named checked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
