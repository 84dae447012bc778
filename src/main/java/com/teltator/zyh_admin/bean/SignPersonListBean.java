/*
 * Holds an errCode, the two int counts totalcount and nosettledcount, and a list of per-person
 * sign rows. The counts are separate fields, not derived from the list size, so nothing here keeps
 * them equal to it.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class SignPersonListBean {
    private String errCode;
    private int totalcount;
    private int nosettledcount;
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public int getNosettledcount() {
        return nosettledcount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String _id;
        private String volunteerid;
        private String volunteername;
        private String mphone;
        /**
         * signintime is a long but signouttime is a String, so the two cannot be compared until
         * signouttime is converted.
         */
        private long signintime;
        private String signouttime;
        private String value;
        /**
         * remind is an int with a setter and the only mutable field in the row; it reads 0 when
         * unset.
         */
        private int remind;

        public String get_id() {
            return _id;
        }

        public String getVolunteerid() {
            return volunteerid;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public String getMphone() {
            return mphone;
        }

        public long getSignintime() {
            return signintime;
        }

        public String getSignouttime() {
            return signouttime;
        }

        public String getValue() {
            return value;
        }

        public int getRemind() {
            return remind;
        }

        public void setRemind(int remind) {
            this.remind = remind;
        }
    }
}
