package com.lannelor.changda.util;

public class StringUtils {

    /** null and "" are empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** The place of entry among the comma-separated entries of list, or -1 when it is not one of them. */
    public static int indexOfEntry(String list, String entry) {
        if (list == null) {
            return -1;
        }
        String[] parts = list.split(",", -1);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals(entry)) {
                return i;
            }
        }
        return -1;
    }

    /** list without the entries equal to entry, joined by commas again; for example "5,7" less 5 gives "7". */
    public static String removeEntry(String list, String entry) {
        StringBuilder sb = new StringBuilder();
        for (String s : list.split(",")) {
            if (!s.equals(entry)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
