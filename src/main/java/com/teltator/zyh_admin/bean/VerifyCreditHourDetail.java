/*
 * Holds the detail of one credit-hour verification: the activity and volunteer it concerns, the
 * value, the sign-in and sign-out times, and a list of AuthLog entries. Each AuthLog entry records
 * an author, a status, a reason and a time. The class only stores these values and computes
 * nothing from them.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class VerifyCreditHourDetail {

	private String _id;
	private String activityname;
	/**
	 * authvalue is a binary double, so a decimal such as 0.1 is held approximately, and 0.1 + 0.2
	 * comes out as 0.30000000000000004; round or format the value before display or comparison.
	 */
	private double authvalue;
	private String volunteername;
	private String idcard;
	/**
	 * The two times are stored separately and default to 0; any elapsed time is the caller's
	 * signouttime - signintime, and the class makes no ordering check.
	 */
	private long signintime;
	private long signouttime;
	private List<AuthLog> authlogs;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}


	public double getAuthvalue() {
		return authvalue;
	}

	public void setAuthvalue(double authvalue) {
		this.authvalue = authvalue;
	}

	public String getVolunteername() {
		return volunteername;
	}

	public void setVolunteername(String volunteername) {
		this.volunteername = volunteername;
	}


	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}


	public long getSignintime() {
		return signintime;
	}

	public void setSignintime(long signintime) {
		this.signintime = signintime;
	}


	public long getSignouttime() {
		return signouttime;
	}

	public void setSignouttime(long signouttime) {
		this.signouttime = signouttime;
	}

	public List<AuthLog> getAuthlogs() {
		return authlogs;
	}

	public void setAuthlogs(List<AuthLog> authlogs) {
		this.authlogs = authlogs;
	}

	/**
	 * AuthLog is an inner, not static, class, so each instance is tied to an enclosing
	 * VerifyCreditHourDetail and is created as detail.new AuthLog(); its constructor takes that
	 * enclosing instance as a hidden first parameter.
	 */
	public class AuthLog {
		private String authorname;
		/**
		 * authstatus is a primitive int, so an entry with no status set reads 0.
		 */
		private int authstatus;
		private String authreason;
		private long authtime;

		public String getAuthorname() {
			return authorname;
		}

		public void setAuthorname(String authorname) {
			this.authorname = authorname;
		}

		public int getAuthstatus() {
			return authstatus;
		}

		public void setAuthstatus(int authstatus) {
			this.authstatus = authstatus;
		}

		public String getAuthreason() {
			return authreason;
		}

		public void setAuthreason(String authreason) {
			this.authreason = authreason;
		}

		public long getAuthtime() {
			return authtime;
		}

		public void setAuthtime(long authtime) {
			this.authtime = authtime;
		}
	}

}
