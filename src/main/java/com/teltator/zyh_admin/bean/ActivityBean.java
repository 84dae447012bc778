/*
 * Holds one activity record: id, title, creator name, creation time kept as a string, and a
 * numeric num value. There are only getters.
 */
package com.teltator.zyh_admin.bean;

public class ActivityBean {
    private String _id;
    private String title;
    private String createUserName;
    private String createTime;
    private double num;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getNum() {
        return num;
    }
}
