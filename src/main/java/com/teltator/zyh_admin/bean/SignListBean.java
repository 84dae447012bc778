/*
 * Holds an errCode, a list of activity rows and two lists of code/name pairs, statuslist and
 * ordertype. It has the same list layout as RecruitListBean but does not extend RequestBean, so it
 * has no message. Both pair types are empty subclasses of
 * VolunteerAuditingListBean.StatuslistBean.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class SignListBean {
    private String errCode;
    private List<DataBean> data;
    private List<StatuslistBean> statuslist;
    private List<OrdertypeBean> ordertype;

    public String getErrCode() {
        return errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<StatuslistBean> getStatuslist() {
        return statuslist;
    }

    public List<OrdertypeBean> getOrdertype() {
        return ordertype;
    }

    public static class DataBean {
        private String _id;
        private String title;
        private String linkman;
        private String tel;
        private String deptname;
        private String actcode;
        /**
         * createtime is a long that reads 0 when unset, and status is a String here although
         * SignInfoBean's detail status is an int.
         */
        private long createtime;
        private String status;
        private boolean isfilter;
        private String color;
        private String isconfirm;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getTel() {
            return tel;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getActcode() {
            return actcode;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getStatus() {
            return status;
        }

        /**
         * This is the only setter in the row, so a caller can change one row's status in place;
         * the new value is stored unchecked.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * isfilter and color are per-row values that read false and null when unset.
         */
        public boolean isIsfilter() {
            return isfilter;
        }

        public String getColor() {
            return color;
        }

        public String getIsconfirm() {
            return isconfirm;
        }
    }

    public static class StatuslistBean extends VolunteerAuditingListBean.StatuslistBean {
    }

    public static class OrdertypeBean extends VolunteerAuditingListBean.StatuslistBean {
    }
}
