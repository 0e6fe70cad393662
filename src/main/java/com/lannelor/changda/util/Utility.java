/*
 * Reads one query parameter from a menu url: the text after the first '?' is split on '&' and the
 * first pair whose key matches gives its value. A url that is null, has no '?' or lacks the key
 * yields "".
 */
package com.lannelor.changda.util;

public class Utility {

    /** The menu url's canteen= value, "" when absent. */
    public static String getUrlCanteenValue(String url) {
        return getUrlValue(url, "canteen");
    }

    /** The menu url's datatype= value, "" when absent. */
    public static String getUrlDatatypeValue(String url) {
        return getUrlValue(url, "datatype");
    }

    private static String getUrlValue(String url, String name) {
        if (url == null || url.indexOf('?') < 0) {
            return "";
        }
        // For "menu?canteen=2&datatype=x" and "canteen" this returns "2". Values are returned as
        // written, with no percent-decoding, and a repeated key after the first is ignored.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }
}
