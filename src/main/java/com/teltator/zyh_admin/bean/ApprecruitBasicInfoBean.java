/*
 * Built in code through setters only, then serialized, so the field names here set the keys that
 * the receiving page reads. The top level carries a code and message, with all details in data.
 */
package com.teltator.zyh_admin.bean;

/**
 * 发布招募活动的基础信息（组织、联系人、地区），以 JSON 交给 Flutter 页面
 */
public class ApprecruitBasicInfoBean {
    private String code;
    private String message;
    /**
     * data holds the organization, contact person and area details.
     */
    private DataBean data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Key spellings mix styles, such as deptID beside userid. If the JSON is written by field
         * name, renaming a field changes the key the reader sees.
         */
        private String deptID;
        private String deptName;
        private String personPhone;
        private String personName;
        /**
         * The area goes from province to city to county, plus a free-form location string.
         */
        private String province;
        private String city;
        private String county;
        private String location;
        private String userid;

        public void setDeptID(String deptID) {
            this.deptID = deptID;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setPersonPhone(String personPhone) {
            this.personPhone = personPhone;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
