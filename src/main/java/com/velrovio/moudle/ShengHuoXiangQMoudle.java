/*
 * Response wrapper holding an int code, a backmsg string and a single Shenghuoxiangqingmoudle_one
 * as data.
 */
package com.velrovio.moudle;

public class ShengHuoXiangQMoudle {
    private int code;
    private String backmsg;
    private Shenghuoxiangqingmoudle_one data ;

    public int getCode() {
        return code;
    }

    /**
     * Writes the code field even though the method is named setConde. Callers must use this name,
     * because no setCode exists in this class.
     */
    public void setConde(int conde) {
        this.code = conde;
    }

    public String getBackmsg() {
        return backmsg;
    }

    public void setBackmsg(String backmsg) {
        this.backmsg = backmsg;
    }

    public Shenghuoxiangqingmoudle_one getData() {
        return data;
    }

    public void setData(Shenghuoxiangqingmoudle_one data) {
        this.data = data;
    }
}
