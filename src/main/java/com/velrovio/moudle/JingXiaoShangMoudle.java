/*
 * Carries an int code, a message string and a list of JingXiaoShangMoudle_two entries, each
 * exposed through a plain getter and setter.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class JingXiaoShangMoudle {
    private int code;
    private String backmsg;
    /**
     * Begins as an empty ArrayList, so getData returns an empty list rather than null until
     * setData swaps in another list, which may itself be null.
     */
    private List<JingXiaoShangMoudle_two> data = new ArrayList<JingXiaoShangMoudle_two>();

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

    public List<JingXiaoShangMoudle_two> getData() {
        return data;
    }

    public void setData(List<JingXiaoShangMoudle_two> data) {
        this.data = data;
    }
}
