/*
 * Holds one activity's sign status together with its details as a single flat object. It covers
 * result fields, activity text and times, contact and department data, refresh settings, region
 * codes and names, a block of request-signature values, and two nested lists for positions and
 * categories. Every member is a private field with a plain setter and getter, so values pass
 * through untouched. Field types are mixed: two activity times are long, several other times are
 * strings, and five fields are typed Object to accept whatever value is supplied.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

/**
 * Declares no equals, hashCode or constructor, so instances compare by identity and every field
 * starts at null or 0.
 */
public class SignVolunteerBean{
	private String errCode;
	private String message;
	private String requestId;
	/**
	 * status is a String here, whereas RecruitInfoBean keeps its status as an int, so comparing
	 * the two needs an explicit conversion.
	 */
	private String status;
	/**
	 * Typed Object, like contnet_url, is_have, city_name and county_name, so a caller of the
	 * getter must check the runtime type before casting; a cast to the wrong type fails with
	 * ClassCastException.
	 */
	private Object isref;
	/**
	 * sign_status and sign_message are stored apart from status and message; setting one pair
	 * leaves the other as it was.
	 */
	private String sign_status;
	private String sign_message;
	private String card_activityid;
	private String title;
	/**
	 * The two activity times are primitive long and read 0 when unset, while start_time,
	 * finish_time, finish_time_end and sign_start_time are strings that read null when unset.
	 */
	private long activity_start_time;
	private long activity_finish_time;
	private String content;
	private Object contnet_url;
	private String contact;
	private String contact_tel;
	private String start_time;
	private String finish_time;
	private String finish_time_end;
	private String department_name;
	private String department_id;
	/**
	 * The refresh settings are only stored: nothing in this class calls refresh_api_url or acts on
	 * is_often_refresh or often_refresh_time.
	 */
	private String refresh_api_url;
	private String is_often_refresh;
	private String often_refresh_time;
	private String sign_start_time;
	private Object is_have;
	/**
	 * Region codes and region names are separate fields, so setting province does not fill
	 * province_name, and the reverse is also true.
	 */
	private String province;
	private String city;
	private String county;
	private String province_name;
	/**
	 * city_name and county_name are Object while province_name is a String, so the three names
	 * cannot be read the same way; String.valueOf on an unset one yields the text "null".
	 */
	private Object city_name;
	private Object county_name;
	private String is_signup;
	/**
	 * The fields from timestamp to signatureVersion hold signature values as plain strings; this
	 * class neither computes nor verifies a signature, so any such work happens wherever these
	 * values are read.
	 */
	private String timestamp;
	private String signature;
	private String accessKeyId;
	private String signatureMethod;
	private String signatureNonce;
	private String signatureVersion;
	/**
	 * position and categorylist are null until set, and their setters keep the list reference they
	 * are given, so outside changes to that list show through the getters.
	 */
	private List<PositionEntity> position;
	private List<CategorylistEntity> categorylist;

	public void setErrCode(String errCode){
		this.errCode = errCode;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public void setRequestId(String requestId){
		this.requestId = requestId;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public void setIsref(Object isref){
		this.isref = isref;
	}

	public void setSign_status(String sign_status){
		this.sign_status = sign_status;
	}

	public void setSign_message(String sign_message){
		this.sign_message = sign_message;
	}

	public void setCard_activityid(String card_activityid){
		this.card_activityid = card_activityid;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public void setActivity_start_time(long activity_start_time){
		this.activity_start_time = activity_start_time;
	}

	public void setActivity_finish_time(long activity_finish_time){
		this.activity_finish_time = activity_finish_time;
	}

	public void setContent(String content){
		this.content = content;
	}

	public void setContnet_url(Object contnet_url){
		this.contnet_url = contnet_url;
	}

	public void setContact(String contact){
		this.contact = contact;
	}

	public void setContact_tel(String contact_tel){
		this.contact_tel = contact_tel;
	}

	public void setStart_time(String start_time){
		this.start_time = start_time;
	}

	public void setFinish_time(String finish_time){
		this.finish_time = finish_time;
	}

	public void setFinish_time_end(String finish_time_end){
		this.finish_time_end = finish_time_end;
	}

	public void setDepartment_name(String department_name){
		this.department_name = department_name;
	}

	public void setDepartment_id(String department_id){
		this.department_id = department_id;
	}

	public void setRefresh_api_url(String refresh_api_url){
		this.refresh_api_url = refresh_api_url;
	}

	public void setIs_often_refresh(String is_often_refresh){
		this.is_often_refresh = is_often_refresh;
	}

	public void setOften_refresh_time(String often_refresh_time){
		this.often_refresh_time = often_refresh_time;
	}

	public void setSign_start_time(String sign_start_time){
		this.sign_start_time = sign_start_time;
	}

	public void setIs_have(Object is_have){
		this.is_have = is_have;
	}

	public void setProvince(String province){
		this.province = province;
	}

	public void setCity(String city){
		this.city = city;
	}

	public void setCounty(String county){
		this.county = county;
	}

	public void setProvince_name(String province_name){
		this.province_name = province_name;
	}

	public void setCity_name(Object city_name){
		this.city_name = city_name;
	}

	public void setCounty_name(Object county_name){
		this.county_name = county_name;
	}

	public void setIs_signup(String is_signup){
		this.is_signup = is_signup;
	}

	public void setTimestamp(String timestamp){
		this.timestamp = timestamp;
	}

	public void setSignature(String signature){
		this.signature = signature;
	}

	public void setAccessKeyId(String accessKeyId){
		this.accessKeyId = accessKeyId;
	}

	public void setSignatureMethod(String signatureMethod){
		this.signatureMethod = signatureMethod;
	}

	public void setSignatureNonce(String signatureNonce){
		this.signatureNonce = signatureNonce;
	}

	public void setSignatureVersion(String signatureVersion){
		this.signatureVersion = signatureVersion;
	}

	public void setPosition(List<PositionEntity> position){
		this.position = position;
	}

	public void setCategorylist(List<CategorylistEntity> categorylist){
		this.categorylist = categorylist;
	}

	public String getErrCode(){
		return errCode;
	}

	public String getMessage(){
		return message;
	}

	public String getRequestId(){
		return requestId;
	}

	public String getStatus(){
		return status;
	}

	public Object getIsref(){
		return isref;
	}

	public String getSign_status(){
		return sign_status;
	}

	public String getSign_message(){
		return sign_message;
	}

	public String getCard_activityid(){
		return card_activityid;
	}

	public String getTitle(){
		return title;
	}

	public long getActivity_start_time(){
		return activity_start_time;
	}

	public long getActivity_finish_time(){
		return activity_finish_time;
	}

	public String getContent(){
		return content;
	}

	public Object getContnet_url(){
		return contnet_url;
	}

	public String getContact(){
		return contact;
	}

	public String getContact_tel(){
		return contact_tel;
	}

	public String getStart_time(){
		return start_time;
	}

	public String getFinish_time(){
		return finish_time;
	}

	public String getFinish_time_end(){
		return finish_time_end;
	}

	public String getDepartment_name(){
		return department_name;
	}

	public String getDepartment_id(){
		return department_id;
	}

	public String getRefresh_api_url(){
		return refresh_api_url;
	}

	public String getIs_often_refresh(){
		return is_often_refresh;
	}

	public String getOften_refresh_time(){
		return often_refresh_time;
	}

	public String getSign_start_time(){
		return sign_start_time;
	}

	public Object getIs_have(){
		return is_have;
	}

	public String getProvince(){
		return province;
	}

	public String getCity(){
		return city;
	}

	public String getCounty(){
		return county;
	}

	public String getProvince_name(){
		return province_name;
	}

	public Object getCity_name(){
		return city_name;
	}

	public Object getCounty_name(){
		return county_name;
	}

	public String getIs_signup(){
		return is_signup;
	}

	public String getTimestamp(){
		return timestamp;
	}

	public String getSignature(){
		return signature;
	}

	public String getAccessKeyId(){
		return accessKeyId;
	}

	public String getSignatureMethod(){
		return signatureMethod;
	}

	public String getSignatureNonce(){
		return signatureNonce;
	}

	public String getSignatureVersion(){
		return signatureVersion;
	}

	public List<PositionEntity> getPosition(){
		return position;
	}

	public List<CategorylistEntity> getCategorylist(){
		return categorylist;
	}

	/**
	 * Describes one position with longitude, latitude, type, range, address and distance, all as
	 * strings; being static, it needs no SignVolunteerBean instance to exist.
	 */
	public static class PositionEntity{
		/**
		 * Coordinates, range and distance are unparsed strings, so any numeric use must parse them
		 * first; Double.parseDouble throws NumberFormatException if the text is not a number, and
		 * NullPointerException if it is null.
		 */
		private String earth_lng;
		private String earth_lat;
		private String type;
		private String range;
		private String address;
		private String distance;

		public void setEarth_lng(String earth_lng){
			this.earth_lng = earth_lng;
		}

		public void setEarth_lat(String earth_lat){
			this.earth_lat = earth_lat;
		}

		public void setType(String type){
			this.type = type;
		}

		public void setRange(String range){
			this.range = range;
		}

		public void setAddress(String address){
			this.address = address;
		}

		public void setDistance(String distance){
			this.distance = distance;
		}

		public String getEarth_lng(){
			return earth_lng;
		}

		public String getEarth_lat(){
			return earth_lat;
		}

		public String getType(){
			return type;
		}

		public String getRange(){
			return range;
		}

		public String getAddress(){
			return address;
		}

		public String getDistance(){
			return distance;
		}
	}

	/**
	 * A name and id pair, both strings; entries sharing an id are not merged, because the list
	 * keeps whatever was set.
	 */
	public static class CategorylistEntity{
		private String name;
		private String id;

		public void setName(String name){
			this.name = name;
		}

		public void setId(String id){
			this.id = id;
		}

		public String getName(){
			return name;
		}

		public String getId(){
			return id;
		}
	}
}
