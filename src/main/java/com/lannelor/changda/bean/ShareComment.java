/*
 * Holds one comment as seven strings: the text in contents, createtime, the replyid and shareid it
 * refers to, and the commenting user's userid, username and userphoto. Accessors copy references
 * in and out with no checks.
 */
package com.lannelor.changda.bean;

public class ShareComment {
    private String contents;
    private String createtime;
    /**
     * A plain string like the others; this class does not check that it refers to an existing
     * entry, and null simply means it was never set.
     */
    private String replyid;
    private String shareid;
    private String userid;
    private String username;
    private String userphoto;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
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
}
