/*
 * Holds an errCode and a list of DataBean rows, each pairing a recruitid with a name; the list is
 * null unless filled.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class RelationActBean {
    private String errCode;
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String recruitid;
        private String name;

        public String getRecruitid() {
            return recruitid;
        }

        public String getName() {
            return name;
        }
    }
}
