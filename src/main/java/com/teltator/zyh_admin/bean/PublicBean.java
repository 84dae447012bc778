/*
 * Adds nothing to RequestBean, so it carries only the inherited errCode and message.
 */
package com.teltator.zyh_admin.bean;

public class PublicBean extends RequestBean {
}
