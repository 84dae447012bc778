/*
 * Holds one recruitment record as a flat set of private fields, each read and written only through
 * its own getter and setter, with no validation, conversion or cross-field logic. Times are kept
 * as long values, and location is kept as separate code and name strings. The boolean flags owner
 * and normalAuth sit alongside the record data. No constructor is declared, so the implicit
 * no-argument one leaves every field at its Java default until a setter runs.
 */
package com.teltator.zyh_admin.bean;

/**
 * No equals, hashCode or toString is declared, so instances compare by identity: two beans holding
 * the same recruitid are unequal under equals and both stay in a HashSet.
 */
public class RecruitInfoBean {

	/**
	 * rectype, issetpower, demandnum and status are primitive ints, so an unset value reads as 0
	 * and cannot be told apart from a real 0.
	 */
	private int rectype;

	/**
	 * Every time field in this class is a primitive long defaulting to 0, so a record with no
	 * finish time set reports 0, not null; the class never compares a start time with a finish
	 * time.
	 */
	private long act_finish_time;
	private long act_start_time;
	private String createusername;
	private String authorname;
	private int issetpower;
	private long recruit_finish_time;
	private long recruit_start_time;
	private String tel;
	private String recruitid;
	private String departmentid;
	/**
	 * deptname and department_name are separate fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	private String deptname;
	private String categoryid;
	private long createtime;
	private long authtime;
	private String authreason;
	private String department_name;
	/**
	 * countyName, cityName and provinceName are stored apart from city, province and county;
	 * nothing here derives a name from its code or keeps the pairs in step.
	 */
	private String countyName;
	private String cityName;
	private String provinceName;
	private String city;
	private String province;
	private String county;
	private int demandnum;
	private String linkman;
	private String content;
	private String detailaddress;
	private String yCoordinate;// 这个需要对比是x，还是y。
	/**
	 * Both coordinates are strings, so a setter accepts any text without parsing; turning them
	 * into numbers is left to whoever reads the bean.
	 */
	private String xCoordinate;
	private String picurl;
	private int status;
	private String endReason;
	/**
	 * mess and message are unrelated fields; a value set through setMess is not visible through
	 * getMessage.
	 */
	private String mess;
	private String message;
	private String category;
	/**
	 * is_consult and isConsult are also independent: after setIs_consult("1"), getIsConsult still
	 * returns its earlier value, which is null if it was never set.
	 */
	private String is_consult;
	private String consult_id;
	private String isConsult;
	private String isfromapp;
	private String isGroup;
	/**
	 * Primitive booleans, so both read false until set.
	 */
	private boolean owner;// 是否为操作人
	private boolean normalAuth;// 没有权限，但是可以查看。

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public boolean isNormalAuth() {
		return normalAuth;
	}

	public void setNormalAuth(boolean normalAuth) {
		this.normalAuth = normalAuth;
	}

	public String getConsult_id() {
		return consult_id;
	}

	public void setConsult_id(String consult_id) {
		this.consult_id = consult_id;
	}

	public String getIs_consult() {
		return is_consult;
	}

	public void setIs_consult(String is_consult) {
		this.is_consult = is_consult;
	}

	public String getIsConsult() {
		return isConsult;
	}

	public void setIsConsult(String isConsult) {
		this.isConsult = isConsult;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public String getIsfromapp() {
		return isfromapp;
	}

	public void setIsfromapp(String isfromapp) {
		this.isfromapp = isfromapp;
	}


	public int getRectype() {
		return rectype;
	}

	public void setRectype(int rectype) {
		this.rectype = rectype;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public long getAct_finish_time() {
		return act_finish_time;
	}

	public void setAct_finish_time(long act_finish_time) {
		this.act_finish_time = act_finish_time;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public long getRecruit_finish_time() {
		return recruit_finish_time;
	}

	public void setRecruit_finish_time(long recruit_finish_time) {
		this.recruit_finish_time = recruit_finish_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * By JavaBeans naming, getYCoordinate and setYCoordinate describe a property named
	 * YCoordinate, because Introspector leaves a name whose first two letters are capitals as it
	 * is; tools that match properties by name see that spelling rather than the field name.
	 */
	public String getYCoordinate() {
		return yCoordinate;
	}

	public void setYCoordinate(String yCoordinate) {
		this.yCoordinate = yCoordinate;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public long getAuthtime() {
		return authtime;
	}

	public void setAuthtime(long authtime) {
		this.authtime = authtime;
	}

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getRecruitid() {
		return recruitid;
	}

	public void setRecruitid(String recruitid) {
		this.recruitid = recruitid;
	}

	public long getAct_start_time() {
		return act_start_time;
	}

	public void setAct_start_time(long act_start_time) {
		this.act_start_time = act_start_time;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAuthreason() {
		return authreason;
	}

	public void setAuthreason(String authreason) {
		this.authreason = authreason;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public int getDemandnum() {
		return demandnum;
	}

	public void setDemandnum(int demandnum) {
		this.demandnum = demandnum;
	}

	public long getRecruit_start_time() {
		return recruit_start_time;
	}

	public void setRecruit_start_time(long recruit_start_time) {
		this.recruit_start_time = recruit_start_time;
	}

	public String getDepartment_name() {
		return department_name;
	}

	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}

	public String getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public int getIssetpower() {
		return issetpower;
	}

	public void setIssetpower(int issetpower) {
		this.issetpower = issetpower;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	/**
	 * The same naming rule makes this pair the property XCoordinate.
	 */
	public String getXCoordinate() {
		return xCoordinate;
	}

	public void setXCoordinate(String xCoordinate) {
		this.xCoordinate = xCoordinate;
	}

	/**
	 * errCode and name are declared between the methods but behave like the fields above: private
	 * and null until set. The same errCode and message pair also appears on SelectActivityBean,
	 * SignVolunteerBean and SystemMessageBean.
	 */
	private String errCode;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	/**
	 * name is kept apart from authorname, createusername and linkman; none of them is filled from
	 * another.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateusername() {
		return createusername;
	}

	public void setCreateusername(String createusername) {
		this.createusername = createusername;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getEndReason() {
		return endReason;
	}

	public void setEndReason(String endReason) {
		this.endReason = endReason;
	}
}
