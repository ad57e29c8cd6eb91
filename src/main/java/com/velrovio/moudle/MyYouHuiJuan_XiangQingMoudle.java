/*
 * Wraps an int code, a message string and a single ShangJiaYouHuiMoudle_data object, the same
 * element type that ShangJiaYouHuiMoudle holds as a list.
 */
package com.velrovio.moudle;

public class MyYouHuiJuan_XiangQingMoudle {
    private int code;
    private String backmsg;
    /**
     * Null until setData is called, and held by reference, so changes through getData reach this
     * object.
     */
    private ShangJiaYouHuiMoudle_data data;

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

    public ShangJiaYouHuiMoudle_data getData() {
        return data;
    }

    public void setData(ShangJiaYouHuiMoudle_data data) {
        this.data = data;
    }
}
