/*
 * Holds one shared post as a mutable bean of twenty-one String fields with plain getters and
 * setters. Counts, lists and flags are all stored as text, so the object does no counting,
 * splitting or parsing itself, and an unset field reads null. Fields have package access, so code
 * in this package may assign them without the setters.
 */
package com.lannelor.changda.bean;

public class ShareList {

    String shareid;
    String sharephoto;
    String userid;
    String username;
    String userphoto;
    String topicid;
    String topicname;
    String sharetime;
    String sharecontent;
    /**
     * forwarcount, priaisecount and replycount are text and are not derived from LikeList or
     * CommentList. Numeric use needs Integer.parseInt: "3" gives 3, while null or "" throws
     * NumberFormatException.
     */
    String forwarcount;
    String priaisecount;
    String replycount;
    String circleid;
    String isthis;
    String shareto;
    /**
     * LikeList and CommentList are single Strings, not collections. The bean holds no elements to
     * iterate, and any splitting is up to the caller.
     */
    String LikeList;
    String CommentList;
    String cellwho;
    /**
     * imagelist and bigimagelist are separate Strings, with no check that they describe the same
     * images or have matching entries.
     */
    String imagelist;
    String pathdata;
    String bigimagelist;

    public String getCellwho() {
        return cellwho;
    }

    public void setCellwho(String cellwho) {
        this.cellwho = cellwho;
    }

    public String getImagelist() {
        return imagelist;
    }

    public void setImagelist(String imagelist) {
        this.imagelist = imagelist;
    }

    public String getShareto() {
        return shareto;
    }

    public void setShareto(String shareto) {
        this.shareto = shareto;
    }

    public String getIsthis() {
        return isthis;
    }

    public void setIsthis(String isthis) {
        this.isthis = isthis;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public String getSharephoto() {
        return sharephoto;
    }

    public void setSharephoto(String sharephoto) {
        this.sharephoto = sharephoto;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getSharetime() {
        return sharetime;
    }

    public void setSharetime(String sharetime) {
        this.sharetime = sharetime;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public String getForwarcount() {
        return forwarcount;
    }

    public void setForwarcount(String forwarcount) {
        this.forwarcount = forwarcount;
    }

    public String getPriaisecount() {
        return priaisecount;
    }

    public void setPriaisecount(String priaisecount) {
        this.priaisecount = priaisecount;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    /**
     * getLikeList and setLikeList give the JavaBeans property likeList while the field is
     * LikeList. setLikeList assigns without this. since the names differ in case, and CommentList
     * works the same way.
     */
    public String getLikeList() {
        return LikeList;
    }

    public void setLikeList(String likeList) {
        LikeList = likeList;
    }

    public String getCommentList() {
        return CommentList;
    }

    public void setCommentList(String commentList) {
        CommentList = commentList;
    }

    public String getBigimagelist() {
        return bigimagelist;
    }

    public void setBigimagelist(String bigimagelist) {
        this.bigimagelist = bigimagelist;
    }
}
