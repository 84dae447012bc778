/*
 * Holds an errCode, an int count, a double total of hours and a list of DataBean rows. Each row
 * has a volunteer's id, name, idcard and phone and a double value. SignHourBean extends this class
 * and adds nothing.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class SignHoursListBean {
    private String errCode;
    private int count;
    /**
     * allhours and each row's value are doubles, so they read 0.0 when unset and can hold
     * fractional amounts.
     */
    private double allhours;
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public int getCount() {
        return count;
    }

    public double getAllhours() {
        return allhours;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String volunteerid;
        private String volunteername;
        private String idcard;
        private String mphone;
        private double value;

        public String getVolunteerid() {
            return volunteerid;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getMphone() {
            return mphone;
        }

        public double getValue() {
            return value;
        }
    }
}
