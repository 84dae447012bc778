/*
 * Holds one volunteer record as plain mutable fields with a getter and setter for each, plus
 * errCode and message so one object can carry a status next to the record. No method checks or
 * derives anything: each getter returns what was last set. Fields never set keep Java defaults,
 * null for strings and 0 for numbers.
 */
package com.teltator.zyh_admin.bean;

public class VolunteerAuditingBean {
	/**
	 * A string, so compare codes with equals rather than ==.
	 */
	private String errCode ; 
	private String message ;
	private String vcode ;
	private String name ;

	private String idcard ;
	/**
	 * An int that starts at 0, so an unset value reads the same as an explicit 0.
	 */
	private int idcardtype ;
	/**
	 * Stored as doubles, so fractional amounts are kept as given.
	 */
	private double creditduration;

	public double getCommonwealscore() {
		return commonwealscore;
	}

	public void setCommonwealscore(double commonwealscore) {
		this.commonwealscore = commonwealscore;
	}

	private double commonwealscore;
	private double hisduration;
	private String sex ;
	private int star;
	private int iscertification; //是否实名
	private String headimage;
	private String political_name;
	private String mphone;
	private String residence;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * The underscore name is mirrored exactly by get_id and set_id.
	 */
	private String _id;

	/**
	 * An int that defaults to 0 like the other status ints, so reading 0 does not show whether it
	 * was ever set.
	 */
	private int joindeptstatus;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public int getIdcardtype() {
		return idcardtype;
	}

	public void setIdcardtype(int idcardtype) {
		this.idcardtype = idcardtype;
	}

	public double getCreditduration() {
		return creditduration;
	}

	public void setCreditduration(double creditduration) {
		this.creditduration = creditduration;
	}

	public double getHisduration() {
		return hisduration;
	}

	public void setHisduration(double hisduration) {
		this.hisduration = hisduration;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getIscertification() {
		return iscertification;
	}

	public void setIscertification(int iscertification) {
		this.iscertification = iscertification;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getPolitical_name() {
		return political_name;
	}

	public void setPolitical_name(String political_name) {
		this.political_name = political_name;
	}

	public String getMphone() {
		return mphone;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public int getJoindeptstatus() {
		return joindeptstatus;
	}

	public void setJoindeptstatus(int joindeptstatus) {
		this.joindeptstatus = joindeptstatus;
	}
}
