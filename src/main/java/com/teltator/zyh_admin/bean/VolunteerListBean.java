package com.teltator.zyh_admin.bean;

import java.util.List;

public class VolunteerListBean {
    private String errCode;
    private String message;
    private List<DataBean> data;
    private List<PoliticalBean> political;
    private List<OrdertypeBean> ordertype;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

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

    public static class PoliticalBean {
        private String _id;
        private String code;
        private String shortName;

        public String get_id() {
            return _id;
        }

        public String getCode() {
            return code;
        }

        public String getShortName() {
            return shortName;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
    }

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
