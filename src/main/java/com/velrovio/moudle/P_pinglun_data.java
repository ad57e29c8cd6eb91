/*
 * Mutable record of one entry's realName, contents, createTimeStr and photo, all strings that are
 * set and read without checks.
 */
package com.velrovio.moudle;

public class P_pinglun_data {
    private String realName;
    private String contents;
    /**
     * The time is stored as preformatted text; this class does no date parsing or ordering.
     */
    private String createTimeStr;
    private String photo;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
