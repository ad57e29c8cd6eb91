/*
 * Response wrapper that pairs an int code and a backmsg string with a list of ShengHuo_one
 * entries, each reached through a plain getter and setter.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class ShengHuoFuWuMoudle {
    private int code;
    private String backmsg;
    /**
     * Starts as an empty raw ArrayList, so getData returns an empty list rather than null until
     * setData replaces it. Passing null to setData does leave it null.
     */
    private List<ShengHuo_one> data =  new ArrayList();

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

    public List<ShengHuo_one> getData() {
        return data;
    }

    public void setData(List<ShengHuo_one> data) {
        this.data = data;
    }
}
