/*
 * Describes one album as four strings: its albumid and albumname, the circleid it is filed under,
 * and an imgpath. CirclePhoto has an albumid field too, so photos and albums can be paired by
 * equal values, though nothing in this class enforces that.
 */
package com.lannelor.changda.bean;

public class CircleAlbum {
    private String albumid;
    private String albumname;
    private String circleid;
    private String imgpath;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
