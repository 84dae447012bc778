/*
 * Holds one volunteer's profile as read-only fields: identity document, political code and name,
 * contact details and region, a certification flag, star count, durations and score, the
 * organizations joined, and education and work details. The durations and score are kept as
 * strings, while idcardtype, iscertification and star are ints.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

/**
 * 志愿者详情（appvolunteer/detail）
 */
public class VolunteerInfoBean {
    private String errCode;
    private String message;
    private String headimage;
    private String idcard;
    /**
     * An int here, whereas VolunteerListBean.DataBean keeps idcardtype as a String.
     */
    private int idcardtype;
    private String political;
    private String political_name;
    private String name;
    private String mphone;
    private String province;
    private String city;
    private String county;
    private String residence;
    private int iscertification;
    /**
     * Kept as a String, unlike the double creditduration in VolunteerListBean.DataBean.
     */
    private String creditduration;
    private String hisduration;
    private String commonwealscore;
    /**
     * A plain int count with no range check in this class.
     */
    private int star;
    private String sex;
    private String vcode;
    /**
     * Stays null if never filled, and getDepts returns the field as is, so callers must check for
     * null before iterating.
     */
    private List<DeptsBean> depts;
    private String jobName;
    private String unit;
    private String educationName;
    private String studentid;
    /**
     * Held as a String; this class gives it no boolean form.
     */
    private String isMobileBind;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getIdcardtype() {
        return idcardtype;
    }

    public String getPolitical() {
        return political;
    }

    public String getPolitical_name() {
        return political_name;
    }

    public String getName() {
        return name;
    }

    public String getMphone() {
        return mphone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getResidence() {
        return residence;
    }

    public int getIscertification() {
        return iscertification;
    }

    public String getCreditduration() {
        return creditduration;
    }

    public String getHisduration() {
        return hisduration;
    }

    public String getCommonwealscore() {
        return commonwealscore;
    }

    public int getStar() {
        return star;
    }

    public String getSex() {
        return sex;
    }

    public String getVcode() {
        return vcode;
    }

    public List<DeptsBean> getDepts() {
        return depts;
    }

    public String getJobName() {
        return jobName;
    }

    public String getUnit() {
        return unit;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getStudentid() {
        return studentid;
    }

    public String getIsMobileBind() {
        return isMobileBind;
    }

    /**
     * 志愿者加入的组织
     */
    public static class DeptsBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
