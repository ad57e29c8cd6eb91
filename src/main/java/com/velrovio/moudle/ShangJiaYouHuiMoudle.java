/*
 * Carries an int code, a message string and a list of ShangJiaYouHuiMoudle_data entries, passing
 * each value through its accessor unchanged.
 */
package com.velrovio.moudle;

import java.util.List;

public class ShangJiaYouHuiMoudle {
    private int code;
    private String backmsg;
    /**
     * Null until setData runs, unlike the lists that start as an empty ArrayList, so callers must
     * check it before iterating.
     */
    private List<ShangJiaYouHuiMoudle_data> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBackmsg() {
        return backmsg;
    }

    public void setBackmsg(String backmsg) {
        this.backmsg = backmsg;
    }

    public List<ShangJiaYouHuiMoudle_data> getData() {
        return data;
    }

    public void setData(List<ShangJiaYouHuiMoudle_data> data) {
        this.data = data;
    }
}
