/*
 * Holds an errCode and a list of DataBean records, each pairing an activity with an hours string,
 * a status and creation details.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class HonorHourListBean {
    private String errCode;
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Private fields read through getters (_id, title) sit beside public fields read directly;
     * status is a primitive int, so it reads 0 when never set.
     */
    public static class DataBean {
        private String _id;
        private String title;
        public String activityId;
        public String activityName;
        public String hours;
        /** 9 = withdrawn */
        public int status;
        public String create_time;
        public String createUser;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }
    }
}
