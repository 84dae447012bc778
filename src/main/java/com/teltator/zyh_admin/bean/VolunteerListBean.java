/*
 * Holds a page of volunteers together with two option lists, political affiliations and order
 * types. Each DataBean is read-only and carries an id, name, political name, ID document, phone,
 * credit duration as a double and star count.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class VolunteerListBean extends RequestBean {
    private List<DataBean> data;
    private List<PoliticalBean> political;
    private List<OrdertypeBean> ordertype;

    public List<DataBean> getData() {
        return data;
    }

    public List<PoliticalBean> getPolitical() {
        return political;
    }

    public List<OrdertypeBean> getOrdertype() {
        return ordertype;
    }

    public static class DataBean {
        private String _id;
        private String name;
        private String political_name;
        private String idcard;
        /**
         * Held as a String here, unlike the int idcardtype in VolunteerInfoBean.
         */
        private String idcardtype;
        private String mphone;
        private double creditduration;
        private int star;

        public String get_id() {
            return _id;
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

        public String getIdcardtype() {
            return idcardtype;
        }

        public String getMphone() {
            return mphone;
        }

        public double getCreditduration() {
            return creditduration;
        }

        public int getStar() {
            return star;
        }
    }

    /**
     * Adds nothing, so its fields and getters come entirely from
     * VolunteerAuditingListBean.PoliticalBean.
     */
    public static class PoliticalBean extends VolunteerAuditingListBean.PoliticalBean {
    }

    /**
     * Each entry pairs an _id with a display name.
     */
    public static class OrdertypeBean {
        private String _id;
        private String name;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }
    }
}
