/*
 * Carries an int code, a message string and a list of MyYouHuiJuan_data records through plain
 * getters and setters.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class MyYouHuiJuanMoudle {
    private int code;
    private String backmsg;
    /**
     * Initialised to an empty ArrayList, so getData is non-null until setData is called; setData
     * then replaces the list by reference rather than merging into it.
     */
    private List<MyYouHuiJuan_data> data = new ArrayList<>();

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

    public List<MyYouHuiJuan_data> getData() {
        return data;
    }

    public void setData(List<MyYouHuiJuan_data> data) {
        this.data = data;
    }
}
