/*
 * Holds one calendar cell as Strings: its id, day, month, status type and the IsDay value, with
 * plain accessors. Day and month are text, so any date arithmetic must parse them first.
 */
package com.lannelor.changda.bean;

public class CalendarData {

    /**
     * 日历ID
     */
    private String CalendarId;
    /**
     * 天
     */
    private String CalendarDay;
    /**
     * 月
     */
    private String CalendarMonth;
    /**
     * 状态
     */
    private String CalendarType;
    /**
     * IsDay is a String, so any yes or no meaning it carries is tested by comparing text, and null
     * means it was never set.
     */
    private String IsDay;

    public String getCalendarId() {
        return CalendarId;
    }

    public void setCalendarId(String calendarId) {
        CalendarId = calendarId;
    }

    public String getCalendarDay() {
        return CalendarDay;
    }

    public void setCalendarDay(String calendarDay) {
        CalendarDay = calendarDay;
    }

    public String getCalendarMonth() {
        return CalendarMonth;
    }

    public void setCalendarMonth(String calendarMonth) {
        CalendarMonth = calendarMonth;
    }

    public String getCalendarType() {
        return CalendarType;
    }

    public void setCalendarType(String calendarType) {
        CalendarType = calendarType;
    }

    public String getIsDay() {
        return IsDay;
    }

    public void setIsDay(String isDay) {
        IsDay = isDay;
    }
}
