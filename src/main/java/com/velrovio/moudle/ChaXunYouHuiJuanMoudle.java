/*
 * Wraps an int code, a message string and a single ChaXunYouHuiJuanMoudle_data object rather than
 * a list, with accessors that pass references through unchanged.
 */
package com.velrovio.moudle;

public class ChaXunYouHuiJuanMoudle {
    private int code;
    private String backmsg;
    /**
     * Null until setData runs, so callers must check it before reading nested fields.
     */
    private ChaXunYouHuiJuanMoudle_data data;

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

    public ChaXunYouHuiJuanMoudle_data getData() {
        return data;
    }

    public void setData(ChaXunYouHuiJuanMoudle_data data) {
        this.data = data;
    }
}
