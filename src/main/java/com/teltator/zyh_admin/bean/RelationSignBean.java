/*
 * Holds an errCode and a list of DataBean rows, each with an _id, a title and start and end times.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class RelationSignBean {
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
        private String title;
        /**
         * The start and end times are Strings here, unlike the long times in other beans, so their
         * format depends on whatever filled them.
         */
        private String actstarttime;
        private String actendtime;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getActstarttime() {
            return actstarttime;
        }

        public String getActendtime() {
            return actendtime;
        }
    }
}
