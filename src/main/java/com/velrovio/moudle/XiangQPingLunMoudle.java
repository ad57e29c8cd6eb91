/*
 * Response wrapper whose code is a String, paired with backmsg and a list of PingLunData entries.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class XiangQPingLunMoudle {
    /**
     * code is a String here, so compare it with equals rather than ==. It is null until set.
     */
    private String code;
    private String backmsg;
    /**
     * Starts as an empty typed list, so getData can be iterated before setData is called. setData
     * replaces the list instance outright.
     */
    private List<PingLunData> data =  new ArrayList<PingLunData>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBackmsg() {
        return backmsg;
    }

    public void setBackmsg(String backmsg) {
        this.backmsg = backmsg;
    }

    public List<PingLunData> getData() {
        return data;
    }

    public void setData(List<PingLunData> data) {
        this.data = data;
    }
}
