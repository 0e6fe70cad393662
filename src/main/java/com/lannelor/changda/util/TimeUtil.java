package com.lannelor.changda.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Compact timestamp with milliseconds, safe in file names and unique enough as a record key. */
    public static String getSystemDataTimeHHMMSS2() {
        return format("yyyyMMddHHmmssSSS", new Date());
    }

    public static String getSystemDataTime() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String getSystemDataTimeHHMM() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** Same text form as the stored sharetime, so the two compare as text. */
    public static String getStandardTime3(long timeMillis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(timeMillis));
    }

    public static int getMonthLastDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Day of week of a "yyyy-MM-dd" date, Sunday = 1 … Saturday = 7. */
    public static int getWeekValue(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a yyyy-MM-dd date: " + date, e);
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /** Weekday name of a "yyyy-MM-dd" date, "" if it does not parse. */
    public static String dayForWeek(String date) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return "星期" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Milliseconds of the date text, 0 if it does not parse. */
    public static long transferStringDateToLong(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** How long ago a time in seconds was: 刚刚, N分钟前, N小时前, N天前, else the date. */
    public static String converTime(long timeSeconds) {
        long ago = System.currentTimeMillis() / 1000 - timeSeconds;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        } else if (ago < 86400 * 30) {
            return ago / 86400 + "天前";
        }
        return format("yyyy-MM-dd", new Date(timeSeconds * 1000));
    }

    /** A time in seconds as 今天 HH:mm, 昨天 HH:mm, or yyyy-MM-dd HH:mm. */
    public static String converTimeMethod(long timeSeconds) {
        Date date = new Date(timeSeconds * 1000);
        String day = format("yyyy-MM-dd", date);
        if (day.equals(getSystemDataTime())) {
            return "今天 " + format("HH:mm", date);
        }
        if (day.equals(format("yyyy-MM-dd", new Date(System.currentTimeMillis() - 86400000L)))) {
            return "昨天 " + format("HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** A "yyyy-MM-dd HH:mm…" time as HH:mm today, MM-dd this year, else yyyy-MM-dd. */
    public static String converTime2(String datetime) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(datetime);
        } catch (ParseException e) {
            return datetime;
        }
        Date now = new Date();
        if (format("yyyy-MM-dd", date).equals(format("yyyy-MM-dd", now))) {
            return format("HH:mm", date);
        } else if (format("yyyy", date).equals(format("yyyy", now))) {
            return format("MM-dd", date);
        }
        return format("yyyy-MM-dd", date);
    }
}
