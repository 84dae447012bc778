/*
 * Removes the literal tags <br>, </br>, <span> and </span>; null or blank input is returned
 * unchanged, and other tags or tags with attributes stay.
 */
package com.teltator.zyh_admin.util;

public class StringUtils {

    /**
     * 去除html特殊字符, 例如：</br>,<br>
     */
    public static String removeHtmlTag(String str) {
        if (str == null || str.trim().equals("")) {
            return str;
        }
        String temp = str.replace("<br>", "");
        temp = temp.replace("</br>", "");
        temp = temp.replace("<span>", "");
        temp = temp.replace("</span>", "");
        return temp;
    }
}
