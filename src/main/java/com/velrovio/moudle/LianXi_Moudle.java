/*
 * Wraps an int code, a message string and a single LianXi_Moudle_data object, with each accessor
 * passing its value through unchanged.
 */
package com.velrovio.moudle;

public class LianXi_Moudle {
    private int code;
    private String backmsg;
    /**
     * Null until setData is called, so readers must check it before use.
     */
    private LianXi_Moudle_data data;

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

    public LianXi_Moudle_data getData() {
        return data;
    }

    public void setData(LianXi_Moudle_data data) {
        this.data = data;
    }
}
