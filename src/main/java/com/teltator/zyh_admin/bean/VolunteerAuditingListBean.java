/*
 * Extends RequestBean with three lists: volunteer rows in data, political options in political and
 * code/name pairs in statuslist. Its StatuslistBean is also the parent of the status and order
 * types in RecruitListBean and SignListBean, so changes to it reach all three classes.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class VolunteerAuditingListBean extends RequestBean {
    private List<DataBean> data;
    private List<PoliticalBean> political;
    private List<StatuslistBean> statuslist;

    public List<DataBean> getData() {
        return data;
    }

    public List<PoliticalBean> getPolitical() {
        return political;
    }

    public List<StatuslistBean> getStatuslist() {
        return statuslist;
    }

    public static class DataBean {
        private String _id;
        private String zyzid;
        /**
         * status is an int with a setter, so a caller can update one row in place; it reads 0 when
         * unset.
         */
        private int status;
        private String name;
        private String political_name;
        private String idcard;
        private String mphone;

        public String get_id() {
            return _id;
        }

        public String getZyzid() {
            return zyzid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getPolitical_name() {
            return political_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getMphone() {
            return mphone;
        }
    }

    /**
     * Every field has a getter and a setter, so entries can be built or edited by hand as well as
     * read.
     */
    public static class PoliticalBean {
        private String _id;
        private String code;
        private String shortName;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
    }

    /**
     * Parent of the pair types in RecruitListBean and SignListBean; both fields are read-only, so
     * those subclasses expose only code and name.
     */
    public static class StatuslistBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
