package com.teltator.zyh_admin.bean;

/**
 * A day of the month or of the week offered for repeating sign activities.
 */
public class DayBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
