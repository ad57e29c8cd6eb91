/*
 * Holds a cpid and two display strings, each stored and returned as given; unlike
 * MyYouHuiJuan_data it keeps no raw time or status int, only the Str forms.
 */
package com.velrovio.moudle;

public class MyYouHuiJuan_list_moudle {
    private int cpid;
    private String takeTimeStr;
    private String statusStr;

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public String getTakeTimeStr() {
        return takeTimeStr;
    }

    public void setTakeTimeStr(String takeTimeStr) {
        this.takeTimeStr = takeTimeStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
