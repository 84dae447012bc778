/*
 * Models an activity detail record with its sign-in points: an errCode, the boolean flags owner
 * and normalAuth, and one DataBean. The shared fields live in the generic BaseDataBean<S>, whose
 * sign list has element type S. DataBean fixes S to its own SignBean, which has double
 * coordinates. SignInfoBean1.DataBean reuses the same base with a SignBean that has String
 * coordinates, so a change to BaseDataBean reaches both beans. Apart from content and the SignBean
 * fields, everything is read-only.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class SignInfoBean {
    private String errCode;
    /**
     * owner and normalAuth are primitives, so a missing value reads false rather than null.
     */
    private boolean owner;
    private boolean normalAuth;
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

    public DataBean getData() {
        return data;
    }

    /** 活动详情的公共字段；签到点类型 S 由各 DataBean 自定 */
    public static class BaseDataBean<S> {
        private String title;
        private String deptid;
        private String deptname;
        /**
         * status is an int here, while the list beans keep status as a String, so values from the
         * two sources need converting before they are compared.
         */
        private int status;
        private String actcode;
        private String opentype;
        private String recruitid;
        private String recruitname;
        /**
         * acttype is a list of ActtypeBean id/name pairs and is null unless filled, so check it
         * before iterating.
         */
        private List<ActtypeBean> acttype;
        private String linkman;
        private String tel;
        /**
         * Each area comes as a code and a display name, in pairs such as province and
         * province_name.
         */
        private String province;
        private String province_name;
        private String city;
        private String city_name;
        private String county;
        private String county_name;
        private String actaddress;
        /**
         * timetype, actweek, actdate and the four start and end times are all Strings, and their
         * format is not fixed by this type.
         */
        private String timetype;
        private String actweek;
        private String actdate;
        private String actstarttime;
        private String actendtime;
        private String signstarttime;
        private String signendtime;
        private String content;
        private String remark;
        private String isfromapp;
        private String createusername;
        /**
         * createtime and authtime are longs that read 0 when unset, whereas endtime is a String.
         */
        private long createtime;
        private String authorname;
        private long authtime;
        private String authReason;
        private String endReason;
        private String endtime;
        /**
         * person is an int and duration is a double, and both read 0 when unset.
         */
        private int person;
        private double duration;
        /**
         * The element type comes from S: either SignInfoBean.DataBean.SignBean or
         * SignInfoBean1.DataBean.SignBean.
         */
        private List<S> sign;

        public String getTitle() {
            return title;
        }

        public String getDeptid() {
            return deptid;
        }

        public String getDeptname() {
            return deptname;
        }

        public int getStatus() {
            return status;
        }

        public String getActcode() {
            return actcode;
        }

        public String getOpentype() {
            return opentype;
        }

        public String getRecruitid() {
            return recruitid;
        }

        public String getRecruitname() {
            return recruitname;
        }

        public List<ActtypeBean> getActtype() {
            return acttype;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getTel() {
            return tel;
        }

        public String getProvince() {
            return province;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity() {
            return city;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCounty() {
            return county;
        }

        public String getCounty_name() {
            return county_name;
        }

        public String getActaddress() {
            return actaddress;
        }

        public String getTimetype() {
            return timetype;
        }

        public String getActweek() {
            return actweek;
        }

        public String getActdate() {
            return actdate;
        }

        public String getActstarttime() {
            return actstarttime;
        }

        public String getActendtime() {
            return actendtime;
        }

        public String getSignstarttime() {
            return signstarttime;
        }

        public String getSignendtime() {
            return signendtime;
        }

        public String getContent() {
            return content;
        }

        /**
         * content is the only field in the base with a setter, so a caller can replace the text in
         * place.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsfromapp() {
            return isfromapp;
        }

        public String getCreateusername() {
            return createusername;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getAuthorname() {
            return authorname;
        }

        public long getAuthtime() {
            return authtime;
        }

        public String getAuthReason() {
            return authReason;
        }

        public String getEndReason() {
            return endReason;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getPerson() {
            return person;
        }

        public double getDuration() {
            return duration;
        }

        /**
         * Returns the stored list itself, so edits to its SignBean items are seen by every holder
         * of this object.
         */
        public List<S> getSign() {
            return sign;
        }

        /**
         * Nested in BaseDataBean so both subtypes share it; each entry is an _id and a name.
         */
        public static class ActtypeBean {
            private String _id;
            private String name;

            public String get_id() {
                return _id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Binds S to its own SignBean, so getSign() returns a List<SignBean> with double coordinates.
     */
    public static class DataBean extends BaseDataBean<DataBean.SignBean> {
        /**
         * Unlike the base, every field here has a getter and a setter, so a sign point can be
         * edited in place; editFlag is an int that reads 0 when unset.
         */
        public static class SignBean {
            private String address;
            private String signtype;
            private String rangetype;
            /**
             * The coordinates are doubles that read 0.0 when unset, so by value alone a missing
             * point cannot be told apart from one at 0,0.
             */
            private double xcoordinate;
            private double ycoordinate;
            private int editFlag;

            public int getEditFlag() {
                return editFlag;
            }

            public void setEditFlag(int editFlag) {
                this.editFlag = editFlag;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getSigntype() {
                return signtype;
            }

            public void setSigntype(String signtype) {
                this.signtype = signtype;
            }

            public String getRangetype() {
                return rangetype;
            }

            public void setRangetype(String rangetype) {
                this.rangetype = rangetype;
            }

            public double getXcoordinate() {
                return xcoordinate;
            }

            public void setXcoordinate(double xcoordinate) {
                this.xcoordinate = xcoordinate;
            }

            public double getYcoordinate() {
                return ycoordinate;
            }

            public void setYcoordinate(double ycoordinate) {
                this.ycoordinate = ycoordinate;
            }
        }
    }
}
