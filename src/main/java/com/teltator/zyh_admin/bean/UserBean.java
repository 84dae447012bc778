/*
 * Holds a user profile (id, name, mobile, idcard, head image URL and signature) beside errCode and
 * message, plus a list of DeptsBean entries. The top-level fields are read-only, and in each
 * department only id, name and headImageUrl can be changed.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class UserBean {
    private String errCode;
    private String message;
    private String id;
    private String name;
    private String mobile;
    private String idcard;
    private String headimgUrl;
    private String signature;
    /**
     * depts is null unless filled, so check it before iterating; getDepts returns the stored list
     * itself, so edits to its items are shared.
     */
    private List<DeptsBean> depts;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public String getSignature() {
        return signature;
    }

    public List<DeptsBean> getDepts() {
        return depts;
    }

    /**
     * Each department carries area codes and names in pairs, such as province and province_name,
     * with getters only.
     */
    public static class DeptsBean {
        private String id;
        private String name;
        private String province;
        private String city;
        private String county;
        private String province_name;
        private String city_name;
        private String county_name;
        private String headImageUrl;

        public String getId() {
            return id;
        }

        /**
         * id, name and headImageUrl have setters, so a caller can build or adjust a department
         * entry by hand while the area fields stay as filled.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCounty_name() {
            return county_name;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }
    }
}
