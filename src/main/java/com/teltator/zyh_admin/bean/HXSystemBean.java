/*
 * Reply with errCode and one record per activity: id, name, count, creation time and value.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class HXSystemBean {
    private String errCode;
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String activityid;
        private String activityname;
        /**
         * count and value are strings, so any arithmetic must parse them first, while createtime
         * is a long.
         */
        private String count;
        private long createtime;
        private String value;

        public String getActivityid() {
            return activityid;
        }

        public String getActivityname() {
            return activityname;
        }

        public String getCount() {
            return count;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getValue() {
            return value;
        }
    }
}
