/*
 * Validates 18-character ID numbers step by step and returns the message of the first check that
 * fails; also opens the dialer with a number filled in.
 */
package com.teltator.zyh_admin.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证校验、拨打电话
 */
public class CommonUtil {
    /**
     * Weights for the first 17 digits; the weighted sum modulo 11 indexes CHECK_CODES to get the
     * expected last character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final List<String> AREAS = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
            "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /**
     * 18 位居民身份证号校验（地区码、出生日期、校验位）；通过返回 ""，否则返回提示文字
     */
    public static String IdentityCardVerification(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        // Upper-cased so that a lowercase x as the check character matches 'X'.
        String id = idcard.toUpperCase();
        String body = id.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号码除最后一位外都应为数字";
        }
        if (!AREAS.contains(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 20230230 instead of rolling them over into
        // March.
        sdf.setLenient(false);
        try {
            Date birth = sdf.parse(body.substring(6, 14));
            // Also rejects years before 1900 and birth dates later than the current moment.
            if (birth.after(new Date()) || Integer.parseInt(body.substring(6, 10)) < 1900) {
                return "身份证生日不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be 'X'.
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }

    /**
     * 打开拨号盘并填好号码
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer and the user still presses call, so no call
        // permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
