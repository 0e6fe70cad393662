/*
 * Holds one attendance log entry for a user: ids and names, on-duty and off-duty clock-in times
 * and signs, late and leave-early flags, a remark, a creation time, the user's avatar and
 * background, and a longitude, latitude and address for each of the two clock-ins. All values are
 * Strings with plain accessors and no checks. A log with only one clock-in leaves the other side's
 * fields null unless they are set.
 */
package com.lannelor.changda.bean;

public class CheckWorkLog {

    /**
     * 主键Id
     */
    private String logId;
    /**
     * 用户ID
     */
    private String UserId;
    /**
     * 用户名称
     */
    private String UserName;
    /**
     * 上班打卡时间
     */
    private String UpWorkTime;
    /**
     * 下班打卡时间
     */
    private String DownWorkTime;
    /**
     * 上班打卡标识
     */
    private String UpWorkSign;
    /**
     * 是否迟到
     */
    private String IsLate;
    /**
     * 下班打卡标识
     */
    private String DownWorkSign;
    /**
     * 是否早退
     */
    private String IsQuit;
    /**
     * 备注信息
     */
    private String Remark;
    /**
     * 创建时间
     */
    private String CdateTime;
    /**
     * 用户头像
     */
    private String UserAvatar;
    /**
     * 用户背景
     */
    private String UserBackground;
    /**
     * 上班打卡经度
     */
    private String Longitude;
    /**
     * 上班打卡纬度
     */
    private String Latitude;
    /**
     * 上班打卡完整地址
     */
    private String Address;
    /**
     * 下班打卡经度
     */
    private String Longitude2;
    /**
     * 下班打卡纬度
     */
    private String Latitude2;
    /**
     * 下班打卡完整地址
     */
    private String Address2;

    /**
     * Returns the key as stored, and nothing here makes sure it is unique across instances.
     */
    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUpWorkTime() {
        return UpWorkTime;
    }

    public void setUpWorkTime(String upWorkTime) {
        UpWorkTime = upWorkTime;
    }

    public String getDownWorkTime() {
        return DownWorkTime;
    }

    public void setDownWorkTime(String downWorkTime) {
        DownWorkTime = downWorkTime;
    }

    public String getUpWorkSign() {
        return UpWorkSign;
    }

    public void setUpWorkSign(String upWorkSign) {
        UpWorkSign = upWorkSign;
    }

    /**
     * IsLate and IsQuit are flags kept as text, so callers compare strings instead of testing
     * booleans.
     */
    public String getIsLate() {
        return IsLate;
    }

    public void setIsLate(String isLate) {
        IsLate = isLate;
    }

    public String getDownWorkSign() {
        return DownWorkSign;
    }

    public void setDownWorkSign(String downWorkSign) {
        DownWorkSign = downWorkSign;
    }

    public String getIsQuit() {
        return IsQuit;
    }

    public void setIsQuit(String isQuit) {
        IsQuit = isQuit;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCdateTime() {
        return CdateTime;
    }

    public void setCdateTime(String cdateTime) {
        CdateTime = cdateTime;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getUserBackground() {
        return UserBackground;
    }

    public void setUserBackground(String userBackground) {
        UserBackground = userBackground;
    }

    /**
     * Longitude, Latitude and Address belong to the on-duty clock-in, and the fields ending in 2
     * hold the same three values for the off-duty clock-in.
     */
    public String getLongitude() {
        return Longitude;
    }

    /**
     * Coordinates are stored as text, so no numeric range is enforced, and parsing them into
     * numbers is left to the reader.
     */
    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * The off-duty location is kept apart from the on-duty one, so each clock-in on a single
     * record keeps its own place.
     */
    public String getLongitude2() {
        return Longitude2;
    }

    public void setLongitude2(String longitude2) {
        Longitude2 = longitude2;
    }

    public String getLatitude2() {
        return Latitude2;
    }

    public void setLatitude2(String latitude2) {
        Latitude2 = latitude2;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }
}
