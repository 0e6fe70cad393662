/*
 * Takes four strings, noticeid, noticetitle, noticedate and noticedata, through setters that store
 * each value as given. No parsing takes place, so noticedate stays text.
 */
package com.lannelor.changda.bean;

public class CheckWorkNotice {
    private String noticedata;
    private String noticedate;
    private String noticeid;
    private String noticetitle;

    public void setNoticedata(String noticedata) {
        this.noticedata = noticedata;
    }

    public void setNoticedate(String noticedate) {
        this.noticedate = noticedate;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public void setNoticetitle(String noticetitle) {
        this.noticetitle = noticetitle;
    }
}
