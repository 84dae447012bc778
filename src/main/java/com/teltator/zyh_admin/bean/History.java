/*
 * Stores one search entry as a text searchname and an int type, whose default of 0 equals the
 * sample value in the field comment.
 */
package com.teltator.zyh_admin.bean;

public class History {

    /**
     * type : 0
     */

    private String searchname;
    private int type;

    public String getSearchname() {
        return searchname;
    }

    public void setSearchname(String searchname) {
        this.searchname = searchname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
