/*
 * Credit-hour list reply: errCode and a list of records, with no message field.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class CreditHourListBean {
    private String errCode;
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String _id;
        /**
         * start_time and finish_time are longs, while hours is a double, so fractional values like
         * 2.5 are kept.
         */
        private long start_time;
        private long finish_time;
        private String title;
        private String volunteername;
        private String deptname;
        private double hours;

        public String get_id() {
            return _id;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getFinish_time() {
            return finish_time;
        }

        public String getTitle() {
            return title;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public String getDeptname() {
            return deptname;
        }

        public double getHours() {
            return hours;
        }
    }
}
