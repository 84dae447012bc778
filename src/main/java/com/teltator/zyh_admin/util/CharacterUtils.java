/*
 * Provides one check: whether a string repeats a single character.
 */
package com.teltator.zyh_admin.util;

/**
 * 字符检查
 */
public class CharacterUtils {

    /**
     * null、空串或全由同一个字符组成（如 "000000"）时为 true
     */
    public static boolean isSameChars(String s) {
        if (s == null || s.isEmpty()) {
            return true;
        }
        // Compares each character with the first; a one-character string skips the loop and counts
        // as same.
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) != s.charAt(0)) {
                return false;
            }
        }
        return true;
    }
}
