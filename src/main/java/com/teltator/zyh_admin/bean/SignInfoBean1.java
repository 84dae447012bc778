/*
 * Same shape as SignInfoBean plus a message string, with its own DataBean built on
 * SignInfoBean.BaseDataBean. Its SignBean keeps coordinates as Strings and has no setters, so
 * callers must parse the coordinates and cannot edit sign points.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class SignInfoBean1 {
    private String errCode;
    private boolean owner;
    private boolean normalAuth;
    private String message;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isNormalAuth() {
        return normalAuth;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends SignInfoBean.BaseDataBean<DataBean.SignBean> {
        public static class SignBean {
            private String address;
            private String signtype;
            private String rangetype;
            /**
             * String coordinates let an empty or missing value stay distinct from 0, unlike the
             * double fields in SignInfoBean.
             */
            private String xcoordinate;
            private String ycoordinate;

            public String getAddress() {
                return address;
            }

            public String getSigntype() {
                return signtype;
            }

            public String getRangetype() {
                return rangetype;
            }

            public String getXcoordinate() {
                return xcoordinate;
            }

            public String getYcoordinate() {
                return ycoordinate;
            }
        }
    }
}
