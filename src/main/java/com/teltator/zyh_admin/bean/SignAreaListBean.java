/*
 * Wraps data as a nested list of Strings, with no inner length fixed by the type.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class SignAreaListBean {
    private List<List<String>> data;

    public List<List<String>> getData() {
        return data;
    }
}
