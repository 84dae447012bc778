/*
 * Masks the middle of phone numbers and ID-card numbers for display; when isShow is true, or the
 * input is null, the value comes back unchanged.
 */
package com.teltator.zyh_admin.util;

public class PhoneUtil {


	/**
	 * 过滤手机号中间四位数字
	 * 
	 * @param phoneNum 手机号
	 * @param isShow true不过滤 false过滤
	 */
	public static String filterPhoneMiddleNum(String phoneNum, boolean isShow) {
		if (!isShow && phoneNum != null) {
			// An 11-character number keeps its first three and last four characters, so
			// "13812345678" becomes "138****5678".
			if (phoneNum.length() == 11) {
				return phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4);
			} else {
				// Any other length keeps only the first two characters followed by six stars. A
				// string shorter than two characters makes substring throw; that is caught and the
				// input is returned as it was.
				try {
					return phoneNum.substring(0, 2) + "******";
				} catch (Exception e) {
				}
				return phoneNum;

			}
		} else {
			return phoneNum;
		}

	}

	/**
	 * An 18-character ID keeps its first 10 and last 4 characters, and a 15-character ID keeps its
	 * first 8 and last 3. Each gets four stars in the middle; every other length comes back
	 * unchanged.
	 */
	public static String filterIdCardMiddleNum(String idCard, boolean isShow) {
		StringBuilder stringBuilder = null;
		if (!isShow) {
			if (idCard != null) {
				if (idCard.length() == 18 || idCard.length() == 15) {
					stringBuilder = new StringBuilder();
					if (idCard.length() == 18) {
						stringBuilder.append(idCard.substring(0, 10));
						stringBuilder.append("****");
						stringBuilder.append(idCard.substring(idCard.length() - 4));
					} else {
						stringBuilder.append(idCard.substring(0, 8));
						stringBuilder.append("****");
						stringBuilder.append(idCard.substring(idCard.length() - 3));
					}
				}
				if (stringBuilder != null) {
					idCard = stringBuilder.toString();
				}
			}
		}

		return idCard;
	}
}
