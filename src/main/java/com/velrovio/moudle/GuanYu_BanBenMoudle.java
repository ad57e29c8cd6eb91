/*
 * Wraps an int code, a message string and a single GuanYu_BanBenMoudle_data object, with each
 * accessor passing its value through unchanged.
 */
package com.velrovio.moudle;

public class GuanYu_BanBenMoudle {
    private int code;
    private String backmsg;
    /**
     * Null until setData is called, so readers must handle a missing payload.
     */
    private GuanYu_BanBenMoudle_data data;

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

    public GuanYu_BanBenMoudle_data getData() {
        return data;
    }

    public void setData(GuanYu_BanBenMoudle_data data) {
        this.data = data;
    }
}
