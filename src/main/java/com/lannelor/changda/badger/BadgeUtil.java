package com.lannelor.changda.badger;

import android.content.Context;

/** Nothing in the app sets a launcher badge count, so there is nothing to reset. */
public class BadgeUtil {

    public static void resetBadgeCount(Context context) {
    }
}
