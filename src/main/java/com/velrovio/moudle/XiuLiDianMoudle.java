/*
 * Response wrapper with an int code, a backmsg string and a list of XiuLiDian_Moudle_data items,
 * all reached through plain accessors.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class XiuLiDianMoudle {
    private int code;
    private String backmsg;
    /**
     * Starts as an empty ArrayList, so getData is null only if setData was given null. getData
     * returns the live list, so edits through it change this object.
     */
    private List<XiuLiDian_Moudle_data> data = new ArrayList<XiuLiDian_Moudle_data>();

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

    public List<XiuLiDian_Moudle_data> getData() {
        return data;
    }

    public void setData(List<XiuLiDian_Moudle_data> data) {
        this.data = data;
    }
}
