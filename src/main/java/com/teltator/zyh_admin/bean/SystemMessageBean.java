/*
 * Carries one system message inside a result: an errCode and message pair plus a single
 * SysmessageEntity. That entity names an object and an activity, each by id and name, along with a
 * creation time, all through plain getters and setters.
 */
package com.teltator.zyh_admin.bean;

public class SystemMessageBean{

	private String errCode;
	private String message;
	/**
	 * A single entity, not a list like SelectActivityBean's data; it stays null until
	 * setSysmessage is called.
	 */
	private SysmessageEntity sysmessage;

	public void setSysmessage(SysmessageEntity sysmessage){
		this.sysmessage = sysmessage;
	}

	public void setErrCode(String errCode){
		this.errCode = errCode;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public SysmessageEntity getSysmessage(){
		return sysmessage;
	}

	public String getErrCode(){
		return errCode;
	}

	public String getMessage(){
		return message;
	}

	public static class SysmessageEntity{
		private String _id;
		private String objectid;
		private String activityid;
		private String objectname;
		private String activityname;
		/**
		 * createtime is a String here, so it is neither parsed nor compared as a time, whereas
		 * RecruitInfoBean keeps its createtime as a long.
		 */
		private String createtime;

		public void set_id(String _id){
			this._id = _id;
		}

		public void setObjectid(String objectid){
			this.objectid = objectid;
		}

		public void setActivityid(String activityid){
			this.activityid = activityid;
		}

		public void setObjectname(String objectname){
			this.objectname = objectname;
		}

		public void setActivityname(String activityname){
			this.activityname = activityname;
		}

		public void setCreatetime(String createtime){
			this.createtime = createtime;
		}

		public String get_id(){
			return _id;
		}

		public String getObjectid(){
			return objectid;
		}

		public String getActivityid(){
			return activityid;
		}

		public String getObjectname(){
			return objectname;
		}

		public String getActivityname(){
			return activityname;
		}

		public String getCreatetime(){
			return createtime;
		}
	}
}
