/*
 * Extends RequestBean with three lists: recruit rows in data, and code/name pairs in statuslist
 * and in ordertype. Both pair types are empty subclasses of
 * VolunteerAuditingListBean.StatuslistBean, so their getters come from there. Each row is
 * read-only except status, which has a setter so a caller can update one row in place.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class RecruitListBean extends RequestBean {
    private List<DataBean> data;
    private List<StatuslistBean> statuslist;
    private List<OrdertypeBean> ordertype;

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
        private String status;
        private boolean isfilter;
        private String color;
        private String isconfirm;
        private String name;
        private String userName;
        private String deptName;
        /**
         * releasetime is a long that reads 0 when unset, while demandnum and join_num are Strings,
         * so counts must be parsed before they are compared.
         */
        private long releasetime;
        private String demandnum;
        private String join_num;

        public String get_id() {
            return _id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * This is the only setter in the row; the new value is stored unchecked and affects only
         * this object.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isIsfilter() {
            return isfilter;
        }

        public String getColor() {
            return color;
        }

        public String getIsconfirm() {
            return isconfirm;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public String getDeptName() {
            return deptName;
        }

        public long getReleasetime() {
            return releasetime;
        }

        public String getDemandnum() {
            return demandnum;
        }

        public String getJoin_num() {
            return join_num;
        }
    }

    /**
     * Adds no fields, so code and name come from the parent; a change there also reaches
     * OrdertypeBean and SignListBean's pair types.
     */
    public static class StatuslistBean extends VolunteerAuditingListBean.StatuslistBean {
    }

    public static class OrdertypeBean extends VolunteerAuditingListBean.StatuslistBean {
    }
}
