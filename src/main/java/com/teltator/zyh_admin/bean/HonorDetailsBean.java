/*
 * Read-only holder for one detail record: an errCode string beside one nested DataBean. DataBean
 * has ten String fields covering a volunteer, a department, a picture path, a value, a name, an
 * idcard, a creator, a remark and a creation time. Neither class declares a setter or constructor,
 * so the fields stay null unless they are filled from outside, for example by a reflection-based
 * deserializer. Check getData() for null before reading the nested record.
 */
package com.teltator.zyh_admin.bean;

public class HonorDetailsBean {
    private String errCode;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every field, including value and createtime, is a String, so any numeric or date use needs
     * parsing by the caller.
     */
    public static class DataBean {
        private String volunteerid;
        private String deptid;
        private String picpath;
        private String value;
        private String name;
        private String idcard;
        private String createusername;
        private String deptname;
        private String remark;
        private String createtime;

        public String getVolunteerid() {
            return volunteerid;
        }

        public String getDeptid() {
            return deptid;
        }

        public String getPicpath() {
            return picpath;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getCreateusername() {
            return createusername;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
