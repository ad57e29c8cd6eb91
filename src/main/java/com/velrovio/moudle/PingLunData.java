/*
 * Read-only view of username, contents, createTimeStr and photo. No setter or constructor assigns
 * them, so unset fields read null.
 */
package com.velrovio.moudle;

public class PingLunData {
    private String username;
    private String contents;
    private String createTimeStr;
    private String photo;

    public String getUsername() {
        return username;
    }

    public String getContents() {
        return contents;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getPhoto() {
        return photo;
    }
}
