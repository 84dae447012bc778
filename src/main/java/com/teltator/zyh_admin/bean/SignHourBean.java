package com.teltator.zyh_admin.bean;

/**
 * appactivity/activitylist reply as handed to the Flutter side: the same fields as SignHoursListBean.
 */
public class SignHourBean extends SignHoursListBean {
}
