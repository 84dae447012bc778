/*
 * Holds a boolean status and one nested DataBean with three Strings: open, code_id and linkurl.
 */
package com.teltator.zyh_admin.bean;

public class PictureCodeBean {
    private boolean status;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * open is a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    public static class DataBean {
        private String open;
        private String code_id;
        private String linkurl;

        public String getOpen() {
            return open;
        }

        public String getCode_id() {
            return code_id;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
