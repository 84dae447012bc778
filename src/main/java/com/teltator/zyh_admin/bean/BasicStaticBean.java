/*
 * Pairs a string error code with a single string value; the fields are package-private, so code in
 * the same package can read them without the getters.
 */
package com.teltator.zyh_admin.bean;

public class BasicStaticBean {
    String errCode;
    String value;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
