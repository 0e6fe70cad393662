/*
 * Holds attendance settings and clock-in state as Strings: ignore durations before and after each
 * shift, the start and end of the on-duty and off-duty windows, a sign and status for each
 * clock-in, and a server timestamp. The class only stores values. Comparing a time with the
 * windows or applying the ignore durations happens elsewhere, so callers must parse these strings.
 */
package com.lannelor.changda.bean;

public class CheckWorkData {

	/**
	 * 上班上班班次外忽略时长
	 */
    private String upWorkAgo;
    /**
     * 上班下班班次外忽略时长
     */
    private String upWorkAfter;
    /**
     * 下班上班班次外忽略时长
     */
    private String downWorkAgo;
    /**
     * 下班下班班次外忽略时长
     */
    private String downWorkAfter;
    /**
     * 上班Start
     */
    private String upWorkTime_S;
    /**
     * 下班Start
     */
    private String downWorkTime_S;
    /**
     * 上班End
     */
    private String upWorkTime_E;
    /**
     * 下班End
     */
    private String downWorkTime_E;
    /**
     * 上班打卡标识
     */
    private String upWorkSign;
    /**
     * 上班打卡状态
     */
    private String upWorkStatus;
    /**
     * 下班打卡标识
     */
    private String downWorkSign;
    /**
     * 下班打卡状态
     */
    private String downWorkStatus;
    /**
     * 当前服务器时间戳
     */
    private String nowTimeLog;

    /**
     * Returns the duration exactly as stored, and with no unit or number type here, code that adds
     * it to a time must parse it and know its unit.
     */
    public String getUpWorkAgo() {
        return upWorkAgo;
    }

    public void setUpWorkAgo(String upWorkAgo) {
        this.upWorkAgo = upWorkAgo;
    }

    public String getUpWorkAfter() {
        return upWorkAfter;
    }

    public void setUpWorkAfter(String upWorkAfter) {
        this.upWorkAfter = upWorkAfter;
    }

    public String getDownWorkAgo() {
        return downWorkAgo;
    }

    public void setDownWorkAgo(String downWorkAgo) {
        this.downWorkAgo = downWorkAgo;
    }

    public String getDownWorkAfter() {
        return downWorkAfter;
    }

    public void setDownWorkAfter(String downWorkAfter) {
        this.downWorkAfter = downWorkAfter;
    }

    /**
     * The start and end of each window come from separate fields, and nothing here checks that the
     * start comes before the end or that both are set.
     */
    public String getUpWorkTime_S() {
        return upWorkTime_S;
    }

    public void setUpWorkTime_S(String upWorkTime_S) {
        this.upWorkTime_S = upWorkTime_S;
    }

    public String getDownWorkTime_S() {
        return downWorkTime_S;
    }

    public void setDownWorkTime_S(String downWorkTime_S) {
        this.downWorkTime_S = downWorkTime_S;
    }

    public String getUpWorkTime_E() {
        return upWorkTime_E;
    }

    public void setUpWorkTime_E(String upWorkTime_E) {
        this.upWorkTime_E = upWorkTime_E;
    }

    public String getDownWorkTime_E() {
        return downWorkTime_E;
    }

    public void setDownWorkTime_E(String downWorkTime_E) {
        this.downWorkTime_E = downWorkTime_E;
    }

    /**
     * Sign and status are separate values for the same clock-in, and setting one never updates the
     * other.
     */
    public String getUpWorkSign() {
        return upWorkSign;
    }

    public void setUpWorkSign(String upWorkSign) {
        this.upWorkSign = upWorkSign;
    }

    public String getUpWorkStatus() {
        return upWorkStatus;
    }

    public void setUpWorkStatus(String upWorkStatus) {
        this.upWorkStatus = upWorkStatus;
    }

    public String getDownWorkSign() {
        return downWorkSign;
    }

    public void setDownWorkSign(String downWorkSign) {
        this.downWorkSign = downWorkSign;
    }

    public String getDownWorkStatus() {
        return downWorkStatus;
    }

    public void setDownWorkStatus(String downWorkStatus) {
        this.downWorkStatus = downWorkStatus;
    }

    /**
     * Returns the server timestamp as text, so comparing it with the window times requires parsing
     * both into the same form.
     */
    public String getNowTimeLog() {
        return nowTimeLog;
    }

    public void setNowTimeLog(String nowTimeLog) {
        this.nowTimeLog = nowTimeLog;
    }
}
