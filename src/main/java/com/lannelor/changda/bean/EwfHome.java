/*
 * Holds a title, type, id and count as strings. count is text, so callers must parse it before any
 * arithmetic, and an empty or null value is kept as is.
 */
package com.lannelor.changda.bean;

public class EwfHome {
    private String count;
    private String title;
    private String type;
    private String id;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
