/*
 * Holds one volunteer's sign-out record for an activity: the activity and volunteer identity, the
 * volunteer's contact details, and four earned-value figures, all as String fields with plain
 * getters and setters. It is the only bean in this package group marked Serializable, so instances
 * can pass through Java object serialization.
 */
package com.teltator.zyh_admin.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and bytes written before such a change will not
 * deserialize into the new class.
 */
public class SignOutInfoBean implements Serializable {
    /**
     * Every field is a String, which is itself Serializable, so default serialization covers the
     * whole object without any custom writeObject logic.
     */
    private String activityId;// 活动Id
    private String activityName;// 活动名称
    private String zyzId;// 志愿者Id
    private String headPhoto;// 志愿者头像
    private String volunteerName;// 志愿者名称
    private String phone;// 志愿者电话
    private String idCard;// 志愿者身份证号
    /**
     * The four value fields are strings, so no numeric parsing or arithmetic happens here; a value
     * such as "2.5" is stored and returned exactly as given.
     */
    private String creditNum;// 时分币数量
    private String honorNum;// 荣誉时分
    private String creditHours;// 信用时
    private String commonWeal;// 公共福利值
    private String evaluateid;// 评价时的ID

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getZyzId() {
        return zyzId;
    }

    public void setZyzId(String zyzId) {
        this.zyzId = zyzId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getVolunteerName() {
        return volunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        this.volunteerName = volunteerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCreditNum() {
        return creditNum;
    }

    public void setCreditNum(String creditNum) {
        this.creditNum = creditNum;
    }

    public String getHonorNum() {
        return honorNum;
    }

    public void setHonorNum(String honorNum) {
        this.honorNum = honorNum;
    }

    public String getCreditHours() {
        return creditHours;
    }

    public void setCreditHours(String creditHours) {
        this.creditHours = creditHours;
    }

    public String getCommonWeal() {
        return commonWeal;
    }

    public void setCommonWeal(String commonWeal) {
        this.commonWeal = commonWeal;
    }

    public String getEvaluateid() {
        return evaluateid;
    }

    public void setEvaluateid(String evaluateid) {
        this.evaluateid = evaluateid;
    }
}
