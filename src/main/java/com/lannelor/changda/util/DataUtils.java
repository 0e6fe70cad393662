package com.lannelor.changda.util;

public class DataUtils {

    /** True when the text is not made only of letters and digits. */
    public static boolean checkNameOne(String name) {
        return name == null || !name.matches("[A-Za-z0-9]+");
    }
}
