/*
 * Response wrapper whose code is a String, with a backmsg string and one YongHuMoudle_data as
 * data.
 */
package com.velrovio.moudle;

public class YongHuMoudle {
    private String code;
    private String backmsg;
    /**
     * Has no initializer, so getData returns null until setData is called.
     */
    private YongHuMoudle_data data;

    public String getCode() {
        return code;
    }

    public YongHuMoudle_data getData() {
        return data;
    }

    public void setData(YongHuMoudle_data data) {
        this.data = data;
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
}
