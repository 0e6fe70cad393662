/*
 * Holds one image as imgid and imgpath, plus an albumid that can be matched against a
 * CircleAlbum's albumid. All three are plain strings, null until set.
 */
package com.lannelor.changda.bean;

public class CirclePhoto {
    private String albumid;
    private String imgid;
    private String imgpath;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
