/*
 * Response wrapper with a String code, a backmsg string and a Reg object as data.
 */
package com.velrovio.moudle;

public class ZhuCeMoudle {
    private String code;
    private String backmsg;
    /**
     * Reg is held by reference and is null until setData runs. getData returns that same instance.
     */
    private Reg data;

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

    public Reg getData() {
        return data;
    }

    public void setData(Reg data) {
        this.data = data;
    }
}
