/*
 * Holds one shared post as String properties plus a list of photo paths, each read and written
 * through a getter and setter that pass values straight through. The fields have no access
 * modifier, so other classes in this package can read or assign them directly without going
 * through the setters. Every value starts as null, and nothing here parses, counts or links the
 * fields to one another.
 */
package com.lannelor.changda.bean;

import java.util.ArrayList;

public class TopShare {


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
     * forwarcount, priaisecount and replycount are Strings, so any arithmetic on them must parse
     * them first and cope with null or non-numeric text.
     */
    String forwarcount;
    String priaisecount;

    String replycount;
    String circleid;
    /**
     * LikeList and CommentList are single Strings, not collections, and this class does not split
     * them.
     */
    String LikeList;
    String CommentList;
    String bigimagelist;
    String cellwho;
    String circlename;
    String ismore;


    /**
     * imagelist, bigimagelist and photoPathList are three separate fields; setting photoPathList
     * does not fill or change either String, and setting either String does not change the list.
     */
    String imagelist;
    /**
     * The list is stored by reference: the setter keeps the caller's ArrayList and the getter
     * hands back that same object, so a change made through either side shows up on the other.
     */
    ArrayList<String> photoPathList;

    public ArrayList<String> getPhotoPathList() {
        return photoPathList;
    }

    public void setPhotoPathList(ArrayList<String> photoPathList) {
        this.photoPathList = photoPathList;
    }

    public String getCirclename() {
        return circlename;
    }

    public void setCirclename(String circlename) {
        this.circlename = circlename;
    }

    public String getCellwho() {
        return cellwho;
    }

    public void setCellwho(String cellwho) {
        this.cellwho = cellwho;
    }

    public String getIsmore() {
        return ismore;
    }

    public void setIsmore(String ismore) {
        this.ismore = ismore;
    }

    public String getImagelist() {
        return imagelist;
    }

    public void setImagelist(String imagelist) {
        this.imagelist = imagelist;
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

    public String getLikeList() {
        return LikeList;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment reaches the field without needing this; setCommentList follows the same pattern.
     */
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
