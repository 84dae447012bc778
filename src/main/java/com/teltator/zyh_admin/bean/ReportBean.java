/*
 * Pairs a name with a checked flag; only checked has a setter, so a list of these can track
 * toggled choices while the names stay fixed.
 */
package com.teltator.zyh_admin.bean;

public class ReportBean {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
