/*
 * Bundles one detail record with the response status fields errCode, mess and message, plus two
 * lists of nested records. SuspectBean entries carry a remark, labels and a time, and
 * OffsetlistBean entries carry a value, a source and a remark. Every field sits behind a plain
 * getter and setter, and the class and its nested classes do nothing else. The lists start as null
 * and their setters replace them rather than merging. The getters return that same list object, so
 * edits made through one reference show in the other.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class CreditHoursDetailsBean {
    /**
     * mess and message are two separate fields; setting one leaves the other untouched.
     */
    private String errCode;
    private String mess;
    private int signtype;//签到类型，0是二维码，1是地理位置
    /**
     * _id, card_activityid, zyzid and evaluate_id are free-form strings, and nothing here checks
     * their format.
     */
    private String _id;
    private String card_activityid;
    private String volunteername;
    /**
     * value and hours are doubles, so fractional amounts such as 0.5 keep their fraction. Sums can
     * show binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double value;// 2,
    private double hours;// 2,
    private String zyzid;
    private String evaluate_id;
    /**
     * start_time and finish_time are independent longs. No rule here makes finish_time later than
     * start_time, so their difference can come out zero or negative.
     */
    private long start_time;// 1513145560127,
    private long finish_time;// 1513153680150,
    /**
     * offsetstatus, offsettotal, isoffset and offset are independent fields. Setting the int
     * isoffset to 1 does not change the boolean offset, and setting offset does not change
     * isoffset.
     */
    private int offsetstatus;// 1,
    private double offsettotal;// 2,
    private String actname;// 登记签到1124,
    private String deptname;
    private String title;// 展板(360*2000),
    private String type;// 平面设计,
    private String message;// 获取订单积分信息数据成功,
    /**
     * is_evalue and evalue_star are kept as text, so the sample 1 has to be compared as the string
     * "1".
     */
    private String is_evalue;// 1,
    private String evalue_star;
    private int isoffset;//    "isoffset": 1
    private boolean offset;
    /**
     * Both lists are null until their setter runs, so code that iterates them needs a null check;
     * an empty list and null are different states.
     */
    private List<OffsetlistBean> offsetlist;
    private List<SuspectBean> suspect;

    public int getSigntype() {
        return signtype;
    }

    public void setSigntype(int signtype) {
        this.signtype = signtype;
    }

    public String getEvalue_star() {
        return evalue_star;
    }

    public void setEvalue_star(String evalue_star) {
        this.evalue_star = evalue_star;
    }

    public String getIs_evalue() {
        return is_evalue;
    }

    public void setIs_evalue(String is_evalue) {
        this.is_evalue = is_evalue;
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }

    public int getIsoffset() {
        return isoffset;
    }

    public void setIsoffset(int isoffset) {
        this.isoffset = isoffset;
    }

    public String getCard_activityid() {
        return card_activityid;
    }

    public void setCard_activityid(String card_activityid) {
        this.card_activityid = card_activityid;
    }

    /**
     * isOffset reads the boolean offset field, not isoffset; getIsoffset returns the int.
     */
    public boolean isOffset() {
        return offset;
    }

    public void setOffset(boolean offset) {
        this.offset = offset;
    }

    public String getVolunteername() {
        return volunteername;
    }

    public void setVolunteername(String volunteername) {
        this.volunteername = volunteername;
    }

    public String getZyzid() {
        return zyzid;
    }

    public void setZyzid(String zyzid) {
        this.zyzid = zyzid;
    }

    public double getOffsettotal() {
        return offsettotal;
    }

    public void setOffsettotal(double offsettotal) {
        this.offsettotal = offsettotal;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getOffsetstatus() {
        return offsetstatus;
    }

    public void setOffsetstatus(int offsetstatus) {
        this.offsetstatus = offsetstatus;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getActname() {
        return actname;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public List<SuspectBean> getSuspect() {
        return suspect;
    }

    public void setSuspect(List<SuspectBean> suspect) {
        this.suspect = suspect;
    }

    public List<OffsetlistBean> getOffsetlist() {
        return offsetlist;
    }

    public void setOffsetlist(List<OffsetlistBean> offsetlist) {
        this.offsetlist = offsetlist;
    }

    public String getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(String evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    /**
     * SuspectBean is a static nested class, so it is created on its own with new
     * CreditHoursDetailsBean.SuspectBean() and holds no reference to an outer bean.
     */
    public static class SuspectBean {
        /**
         * remark : 问题学时，等待处理
         * createtime : 1517211600000
         * labels : 缺签退
         */

        private String _id;
        private String remark;
        /**
         * createtime is a long, which fits the sample value in the class comment; that value
         * exceeds the int range.
         */
        private long createtime;
        /**
         * labels holds a single string rather than a collection.
         */
        private String labels;
        private String volunteername;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public void setVolunteername(String volunteername) {
            this.volunteername = volunteername;
        }
    }

    /**
     * OffsetlistBean is also static and needs no outer instance. It shares field names such as
     * _id, volunteername and createtime with SuspectBean, but the two types are unrelated, so
     * neither can stand in for the other.
     */
    public static class OffsetlistBean {
        /**
         * remark : {"AuthInfo":{"auth_soft":"radmin","total":"1e89700"},"Auth":0,"Authstat":"sign_count:2;sign_fail_count:2","remarks":"\n信用时折算规则有更改，请查看修改内容"}
         * value : 2
         * activityname : 123大事翁乏条
         * source : 1
         * createtime : 1516683124244
         */

        private String _id;
        /**
         * value is a double here, as in the outer bean.
         */
        private double value;// 2,
        private String volunteername;
        private String activityname;// 123大事翁乏条,
        private String deptid;
        /**
         * source is an int with no range check.
         */
        private int source;// 1,
        /**
         * remark is stored as raw text even when it holds a nested object, as in the sample, so
         * reading its parts needs a separate parse step.
         */
        private String remark;// "{"AuthInfo":{"auth_soft":"radmin","total":"1e89700"},"Auth":0,"Authstat":"sign_count:2;sign_fail_count:2","remarks":"新信用时折算规则，请仔细查看"}",
        private long createtime;// 1516683124244,
        private String createusername;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getVolunteername() {
            return volunteername;
        }

        public void setVolunteername(String volunteername) {
            this.volunteername = volunteername;
        }

        public String getActivityname() {
            return activityname;
        }

        public void setActivityname(String activityname) {
            this.activityname = activityname;
        }

        public String getDeptid() {
            return deptid;
        }

        public void setDeptid(String deptid) {
            this.deptid = deptid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getCreateusername() {
            return createusername;
        }

        public void setCreateusername(String createusername) {
            this.createusername = createusername;
        }
    }
}
