/*
 * Carries an int code, a message string and a list of A_YinDao_Moudle_data entries, each read and
 * written through plain accessors with no checks.
 */
package com.velrovio.moudle;

import java.util.List;

public class A_YinDao_Moudle {
    private int code;
    private String backmsg;
    /**
     * Null until setData runs, and getData returns this same list, so edits made through it change
     * this object.
     */
    private List<A_YinDao_Moudle_data> data;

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

    public List<A_YinDao_Moudle_data> getData() {
        return data;
    }

    public void setData(List<A_YinDao_Moudle_data> data) {
        this.data = data;
    }
}
