/*
 * Pending honor-hour list: errCode and message come from RequestBean, and this class adds the list
 * of records that ExamineHonorAdapter shows.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class ExamineHonorBean extends RequestBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String _id;
        private String volunteername;
        private String idcard;
        /**
         * value is a string; the adapter shows it with a leading "+".
         */
        private String value;
        private String remark;
        /**
         * When activityname is empty, the adapter shows "担保书导入" instead.
         */
        private String activityname;
        /**
         * A null or empty picpath hides the guarantee link in the adapter.
         */
        private String picpath;
        private String createusername;
        /**
         * createtime is in milliseconds and is shown as yyyy-MM-dd HH:mm:ss.
         */
        private long createtime;

        public String get_id() {
            return _id;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getValue() {
            return value;
        }

        public String getRemark() {
            return remark;
        }

        public String getActivityname() {
            return activityname;
        }

        public String getPicpath() {
            return picpath;
        }

        public String getCreateusername() {
            return createusername;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
