/*
 * Read-only record of an int nid plus title, createTimeStr and photo strings. The time is kept as
 * text, not as a date type.
 */
package com.velrovio.moudle;

public class XXMoudleTwo {
    private int nid;
    private String title;
    private String createTimeStr;
    private String photo;

    public int getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getPhoto() {
        return photo;
    }
}
