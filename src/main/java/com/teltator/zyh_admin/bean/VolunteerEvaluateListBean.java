/*
 * Holds a list response of volunteer entries on top of whatever RequestBean carries. Each DataBean
 * pairs a volunteer's id, avatar and name with an activity name, sign-in and sign-out times as
 * longs, and a numeric value. Every member is a getter, so nothing in this class writes the
 * fields.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class VolunteerEvaluateListBean extends RequestBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String _id;
        private String headImage;
        private String volunteername;
        private String activityname;
        private long signintime;
        private long signouttime;
        private double authvalue;

        public String get_id() {
            return _id;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public String getActivityname() {
            return activityname;
        }

        public long getSignintime() {
            return signintime;
        }

        public long getSignouttime() {
            return signouttime;
        }

        public double getAuthvalue() {
            return authvalue;
        }
    }
}
