/*
 * Holds group data behind plain getters and setters: four strings _id, tid, tname and deptid, a
 * text type, four untyped Object fields, and the status pair errCode and message.
 */
package com.teltator.zyh_admin.bean;

public class IMGroupInfoBean {
    /**
     * type : 1
     * owner : null
     * maxusers : null
     * size : null
     * custom : null
     * <p>
     * errCode : 0
     * message : 获取成功
     */

    private String _id;
    private String tid;
    private String tname;
    private String deptid;
    /**
     * type is text, so the sample 0 has to be compared as the string "0".
     */
    private String type;// 0,
    /**
     * owner, maxusers, size and custom are typed Object, and the class comment shows them as null.
     * Callers must null-check them and then cast to whatever type the stored value has; a wrong
     * cast throws ClassCastException.
     */
    private Object owner;
    private Object maxusers;
    private Object size;
    private Object custom;

    /**
     * errCode and message sit on the same object as the group data, so one instance carries both
     * the status and the content.
     */
    private String errCode;
    private String message;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public void setMaxusers(Object maxusers) {
        this.maxusers = maxusers;
    }

    public void setSize(Object size) {
        this.size = size;
    }

    public void setCustom(Object custom) {
        this.custom = custom;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String get_id() {
        return _id;
    }

    public String getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public String getDeptid() {
        return deptid;
    }

    public String getType() {
        return type;
    }

    public Object getOwner() {
        return owner;
    }

    public Object getMaxusers() {
        return maxusers;
    }

    public Object getSize() {
        return size;
    }

    public Object getCustom() {
        return custom;
    }
}
