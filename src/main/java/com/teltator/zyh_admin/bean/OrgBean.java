/*
 * Flat, read-only record of an organisation's profile beside an errCode and a message, with no
 * nested types. All twenty-five fields are Strings, including flag-like ones such as isconfirm and
 * openregistry and numeric-looking ones such as duration, person and ranking, so callers compare
 * or parse them themselves. No setters or constructor exist, so each field stays null unless it is
 * filled from outside.
 */
package com.teltator.zyh_admin.bean;

public class OrgBean {
    private String errCode;
    private String message;
    private String name;
    private String code;
    private String headImageUrl;
    /**
     * isconfirm, registerstatus, openregistry and openShow hold status codes as text, and their
     * allowed values are not defined here.
     */
    private String isconfirm;
    private String depttype;
    private String depttypeName;
    private String registerstatus;
    private String openregistry;
    private String openShow;
    private String declaration;
    private String introduction;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String locationaddress;
    private String detailaddress;
    /**
     * The coordinates are Strings, so map code must parse them and handle null or empty text
     * first.
     */
    private String xCoordinate;
    private String yCoordinate;
    private String groupid;
    private String duration;
    private String person;
    private String ranking;
    private String propertyName;

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getIsconfirm() {
        return isconfirm;
    }

    public String getDepttype() {
        return depttype;
    }

    public String getDepttypeName() {
        return depttypeName;
    }

    public String getRegisterstatus() {
        return registerstatus;
    }

    public String getOpenregistry() {
        return openregistry;
    }

    public String getOpenShow() {
        return openShow;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getLocationaddress() {
        return locationaddress;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public String getxCoordinate() {
        return xCoordinate;
    }

    public String getyCoordinate() {
        return yCoordinate;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getDuration() {
        return duration;
    }

    public String getPerson() {
        return person;
    }

    public String getRanking() {
        return ranking;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
