/*
 * Carries an int code, a message string and a list of FuWuMoudle_one entries through plain
 * accessors with no validation.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class FuWuMoudle {
    private int code;
    private String backmsg;
    /**
     * Starts as an empty ArrayList, so getData is non-null until setData(null) is called; setData
     * replaces the whole list rather than adding to it.
     */
    private List<FuWuMoudle_one> data = new ArrayList<FuWuMoudle_one>();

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

    public List<FuWuMoudle_one> getData() {
        return data;
    }

    public void setData(List<FuWuMoudle_one> data) {
        this.data = data;
    }
}
