/*
 * Holds message and comment-like summary values as a mutable bean of nine String fields with plain
 * getters and setters. Nothing is counted, parsed or compared here, and unset fields read null.
 */
package com.lannelor.changda.bean;

public class ShareMessageCount {
    /**
     * messagecount and commentlikecount are text, so parse them before doing arithmetic:
     * Integer.parseInt("5") gives 5, while a null or empty value throws NumberFormatException.
     */
    String messagecount;
    String commentlikecount;
    String messageuserid;
    String messageuseravatar;
    /**
     * The three time fields, messageusertime, commentlikeusertime and time, carry no format rule,
     * and this class never compares them with each other.
     */
    String messageusertime;
    /**
     * The commentlike fields form a second group beside the message fields, and nothing keeps the
     * two groups in step.
     */
    String commentlikeuserid;
    String commentlikeuseravatar;
    String commentlikeusertime;
    String time;

    public String getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(String messagecount) {
        this.messagecount = messagecount;
    }

    public String getCommentlikecount() {
        return commentlikecount;
    }

    public void setCommentlikecount(String commentlikecount) {
        this.commentlikecount = commentlikecount;
    }

    public String getMessageuserid() {
        return messageuserid;
    }

    public void setMessageuserid(String messageuserid) {
        this.messageuserid = messageuserid;
    }

    public String getMessageuseravatar() {
        return messageuseravatar;
    }

    public void setMessageuseravatar(String messageuseravatar) {
        this.messageuseravatar = messageuseravatar;
    }

    public String getMessageusertime() {
        return messageusertime;
    }

    public void setMessageusertime(String messageusertime) {
        this.messageusertime = messageusertime;
    }

    public String getCommentlikeuserid() {
        return commentlikeuserid;
    }

    public void setCommentlikeuserid(String commentlikeuserid) {
        this.commentlikeuserid = commentlikeuserid;
    }

    public String getCommentlikeuseravatar() {
        return commentlikeuseravatar;
    }

    public void setCommentlikeuseravatar(String commentlikeuseravatar) {
        this.commentlikeuseravatar = commentlikeuseravatar;
    }

    public String getCommentlikeusertime() {
        return commentlikeusertime;
    }

    public void setCommentlikeusertime(String commentlikeusertime) {
        this.commentlikeusertime = commentlikeusertime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
