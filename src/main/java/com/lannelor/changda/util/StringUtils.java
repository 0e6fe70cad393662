package com.lannelor.changda.util;

public class StringUtils {

    /** null and "" are empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
