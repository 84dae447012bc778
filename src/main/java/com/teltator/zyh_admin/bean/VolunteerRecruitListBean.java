/*
 * Holds a page of recruit sign-ups together with political and status option lists. Each DataBean
 * links a volunteer id with a sign-up id and an int status. Status is the only field in the class
 * with a setter, so it can be changed after the data arrives.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class VolunteerRecruitListBean extends RequestBean {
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
        private String volunteerid;
        private String signupid;
        private int status;
        private String name;
        private String political_name;
        private String idcard;
        private String mphone;

        public String getVolunteerid() {
            return volunteerid;
        }

        public String getSignupid() {
            return signupid;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets a caller update one row's status in memory; nothing here sends the change anywhere.
         */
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
     * A separate type with code and shortName, unlike VolunteerListBean.PoliticalBean, which
     * extends the auditing list's type.
     */
    public static class PoliticalBean {
        private String code;
        private String shortName;

        public String getCode() {
            return code;
        }

        public String getShortName() {
            return shortName;
        }
    }

    public static class StatuslistBean extends VolunteerAuditingListBean.StatuslistBean {
    }
}
