/*
 * Holds a user's id, name, name initials, avatar and background as Strings and lets Android pass
 * the object between components as a Parcelable. writeToParcel writes the five fields in a fixed
 * order, and the createFromParcel method of CREATOR reads them back in that order into a new
 * instance.
 */
package com.lannelor.changda.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookUser implements Parcelable {

    /**
     * 用户ID
     */
    private String UserId;
    /**
     * 用户名称
     */
    private String UserName;
    /**
     * 名称拼音首字母
     */
    private String BookName;
    /**
     * 用户头像
     */
    private String UserAvatar;
    /**
     * 用户背景
     */
    private String UserBackground;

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

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is UserId, UserName, UserAvatar, UserBackground, BookName, which is not
        // the declaration order, and createFromParcel must read in exactly this order or values
        // land in the wrong fields.
        dest.writeString(this.UserId);
        dest.writeString(this.UserName);
        dest.writeString(this.UserAvatar);
        dest.writeString(this.UserBackground);
        dest.writeString(this.BookName);
    }

    public static Parcelable.Creator<BookUser> CREATOR = new Parcelable.Creator<BookUser>() {

        @Override
        public BookUser createFromParcel(Parcel source) {
            // Uses the implicit no-arg constructor and assigns the private fields directly, which
            // works because this anonymous class is nested inside BookUser.
            BookUser bookUser = new BookUser();
            bookUser.UserId = source.readString();
            bookUser.UserName = source.readString();
            bookUser.UserAvatar = source.readString();
            bookUser.UserBackground = source.readString();
            bookUser.BookName = source.readString();
            return bookUser;
        }

        @Override
        public BookUser[] newArray(int size) {
            return new BookUser[size];
        }

    };

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no special objects such as file descriptors.
        return 0;
    }
}
