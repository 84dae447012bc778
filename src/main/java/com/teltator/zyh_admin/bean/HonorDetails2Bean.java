/*
 * Detail of one honor-hours record: errCode and a single data object, with no message field.
 */
package com.teltator.zyh_admin.bean;

public class HonorDetails2Bean {
    private String errCode;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * createtime is a long, unlike the string times in some other beans.
         */
        private long createtime;
        private String volunteername;
        private String createUserName;
        private String deptname;
        private String reason;
        private String activityid;
        private String activityname;
        /**
         * value is a string here as well.
         */
        private String value;
        /**
         * status is an int here, while the status fields in the other beans are strings, so
         * comparisons must use numbers.
         */
        private int status;
        /**
         * picpath holds the picture path for the record.
         */
        private String picpath;

        public long getCreatetime() {
            return createtime;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getReason() {
            return reason;
        }

        public String getActivityid() {
            return activityid;
        }

        public String getActivityname() {
            return activityname;
        }

        public String getValue() {
            return value;
        }

        public int getStatus() {
            return status;
        }

        public String getPicpath() {
            return picpath;
        }
    }
}
