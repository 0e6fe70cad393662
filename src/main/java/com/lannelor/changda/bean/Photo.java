/*
 * Holds one photo record as a mutable bean: nine String fields with plain getters and setters, no
 * validation and no derived values, so every field reads null until set.
 */
package com.lannelor.changda.bean;

public class Photo {
    /**
     * Fields have package access, so code in this package can read or assign them without going
     * through the accessors.
     */
    String photoId;
    String photoUrl_S;
    String photoUrl_B;
    /**
     * The field is named UserID, but getUserID and setUserID give the JavaBeans property name
     * userID. setUserID assigns without this. because its parameter userID differs in case from
     * the field.
     */
    String UserID;
    String userName;
    String userAvatar;
    String photoDescription;
    String photoDatetime;
    String photoCircleId;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoUrl_S() {
        return photoUrl_S;
    }

    public void setPhotoUrl_S(String photoUrl_S) {
        this.photoUrl_S = photoUrl_S;
    }

    public String getPhotoUrl_B() {
        return photoUrl_B;
    }

    public void setPhotoUrl_B(String photoUrl_B) {
        this.photoUrl_B = photoUrl_B;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getPhotoDescription() {
        return photoDescription;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public String getPhotoDatetime() {
        return photoDatetime;
    }

    public void setPhotoDatetime(String photoDatetime) {
        this.photoDatetime = photoDatetime;
    }

    public String getPhotoCircleId() {
        return photoCircleId;
    }

    public void setPhotoCircleId(String photoCircleId) {
        this.photoCircleId = photoCircleId;
    }
}
