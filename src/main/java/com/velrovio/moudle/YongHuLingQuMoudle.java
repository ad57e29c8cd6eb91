/*
 * Response wrapper with an int code, a message string and one YongHuLingQuMoudle_data as data.
 */
package com.velrovio.moudle;

public class YongHuLingQuMoudle {
    private int code;
    /**
     * This field and its accessors are named backms, not backmsg. Code reading it must call
     * getBackms and setBackms.
     */
    private String backms;
    private YongHuLingQuMoudle_data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBackms() {
        return backms;
    }

    public void setBackms(String backms) {
        this.backms = backms;
    }

    public YongHuLingQuMoudle_data getData() {
        return data;
    }

    public void setData(YongHuLingQuMoudle_data data) {
        this.data = data;
    }
}
