/*
 * An entry with _id, name, code and remark; name is the only field with a setter, so an entry can
 * be relabelled in place.
 */
package com.teltator.zyh_admin.bean;

public class TypeBean {
    private String _id;
    private String name;
    private String code;
    private String remark;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }
}
