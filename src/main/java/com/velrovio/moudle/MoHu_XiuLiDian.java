/*
 * Wraps an int code, a message string and a single MoHu_XiuLiDian_data object, storing and
 * returning each value unchanged.
 */
package com.velrovio.moudle;

public class MoHu_XiuLiDian {
    private int code;
    private String backmsg;
    /**
     * Stays null until setData runs, so callers must check it before reading nested fields.
     */
    private MoHu_XiuLiDian_data data;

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

    public MoHu_XiuLiDian_data getData() {
        return data;
    }

    public void setData(MoHu_XiuLiDian_data data) {
        this.data = data;
    }
}
