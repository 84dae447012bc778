/*
 * Carries a list of activities with an errCode and message pair, where each DataEntity row is a
 * flat set of string fields with getters and setters. Nothing here parses or checks values; data
 * goes in through the setters and comes back out unchanged.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class SelectActivityBean{
	private String errCode;
	private String message;
	/**
	 * Null until setData is called, so a missing list and an empty list are distinct states for
	 * callers.
	 */
	private List<DataEntity> data;

	public void setErrCode(String errCode){
		this.errCode = errCode;
	}

	public void setMessage(String message){
		this.message = message;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list, or to the one
	 * returned by getData, show up in this bean.
	 */
	public void setData(List<DataEntity> data){
		this.data = data;
	}

	public String getErrCode(){
		return errCode;
	}

	public String getMessage(){
		return message;
	}

	public List<DataEntity> getData(){
		return data;
	}

	/**
	 * Static nested, so rows can be built with new SelectActivityBean.DataEntity() without an
	 * outer instance.
	 */
	public static class DataEntity{
		private String _id;
		private String title;
		private String actaddress;
		/**
		 * Activity and sign-up times are strings here, unlike the long times on RecruitInfoBean,
		 * so no parsing or ordering check happens when they are set.
		 */
		private String actstarttime;
		private String actendtime;
		private String signstarttime;
		private String signendtime;
		private String actcode;
		private String createuser;
		private String createusername;

		public void set_id(String _id){
			this._id = _id;
		}

		public void setTitle(String title){
			this.title = title;
		}

		public void setActaddress(String actaddress){
			this.actaddress = actaddress;
		}

		public void setActstarttime(String actstarttime){
			this.actstarttime = actstarttime;
		}

		public void setActendtime(String actendtime){
			this.actendtime = actendtime;
		}

		public void setSignstarttime(String signstarttime){
			this.signstarttime = signstarttime;
		}

		public void setSignendtime(String signendtime){
			this.signendtime = signendtime;
		}

		public void setActcode(String actcode){
			this.actcode = actcode;
		}

		public void setCreateuser(String createuser){
			this.createuser = createuser;
		}

		public void setCreateusername(String createusername){
			this.createusername = createusername;
		}

		public String get_id(){
			return _id;
		}

		public String getTitle(){
			return title;
		}

		public String getActaddress(){
			return actaddress;
		}

		public String getActstarttime(){
			return actstarttime;
		}

		public String getActendtime(){
			return actendtime;
		}

		public String getSignstarttime(){
			return signstarttime;
		}

		public String getSignendtime(){
			return signendtime;
		}

		public String getActcode(){
			return actcode;
		}

		public String getCreateuser(){
			return createuser;
		}

		public String getCreateusername(){
			return createusername;
		}
	}
}
