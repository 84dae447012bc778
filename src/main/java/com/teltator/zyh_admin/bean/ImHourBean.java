/*
 * Extends RequestBean, so errCode and message come from the parent, and adds a list of DataBean
 * rows, each with a volunteer name, a phone, sign-in and sign-out times and a value string.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class ImHourBean extends RequestBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String volunteername;
        private String mphone;
        /**
         * Both times are primitive longs that read 0 when unset, while value stays a String.
         */
        private long signintime;
        private long signouttime;
        private String value;

        public String getVolunteername() {
            return volunteername;
        }

        public String getMphone() {
            return mphone;
        }

        public long getSignintime() {
            return signintime;
        }

        public long getSignouttime() {
            return signouttime;
        }

        public String getValue() {
            return value;
        }
    }
}
