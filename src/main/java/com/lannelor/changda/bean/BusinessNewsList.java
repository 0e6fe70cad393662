/*
 * Holds one news row as AsynBusinessLoader fills it: newsid, title, newtime, newimg_s and
 * newcontent are copied from the server's JSON. category is set from the requested category rather
 * than from the reply. That same category string is the one the loader clears from the cache
 * before it re-inserts page 0.
 */
package com.lannelor.changda.bean;

public class BusinessNewsList {
    private String category;
    private String newcontent;
    private String newimg_s;
    private String newsid;
    private String newtime;
    private String title;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(String newcontent) {
        this.newcontent = newcontent;
    }

    public String getNewimg_s() {
        return newimg_s;
    }

    public void setNewimg_s(String newimg_s) {
        this.newimg_s = newimg_s;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
