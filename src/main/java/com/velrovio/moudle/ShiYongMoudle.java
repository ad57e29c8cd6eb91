/*
 * Response wrapper with an int code, a backmsg string and one ShiYongMoudle_data as data, all
 * plain stored fields.
 */
package com.velrovio.moudle;

public class ShiYongMoudle {
    private int code;
    private String backmsg;
    /**
     * Has no initializer, so getData returns null until setData runs. Check for null before
     * reading nested fields.
     */
    private ShiYongMoudle_data data;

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

    public ShiYongMoudle_data getData() {
        return data;
    }

    public void setData(ShiYongMoudle_data data) {
        this.data = data;
    }
}
