package com.lannelor.changda.util;

/**
 * No pinyin table is bundled: a name starting with a Latin letter keys on that letter, and any
 * other name (Chinese, digits, empty) on "#", the index's catch-all section.
 */
public class PinyinUtil {

    public static String getPinyin(String name) {
        if (name != null && name.length() > 0) {
            char c = name.charAt(0);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                return String.valueOf(Character.toUpperCase(c));
            }
        }
        return "#";
    }
}
