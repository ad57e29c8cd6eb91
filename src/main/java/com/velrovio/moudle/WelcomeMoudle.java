/*
 * Response wrapper holding an int code, a backmsg string and a list of WelcomeMoudle_data items.
 */
package com.velrovio.moudle;

import java.util.List;

public class WelcomeMoudle {
    private int code;
    private String backmsg;
    /**
     * This list has no initializer, unlike some other wrappers here. getData therefore returns
     * null, not an empty list, until setData is called.
     */
    private List<WelcomeMoudle_data> data;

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

    public List<WelcomeMoudle_data> getData() {
        return data;
    }

    public void setData(List<WelcomeMoudle_data> data) {
        this.data = data;
    }
}
