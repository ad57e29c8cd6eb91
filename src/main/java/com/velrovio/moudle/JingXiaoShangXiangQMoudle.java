/*
 * Wraps an int code, a message string and a single JingXiaoShangXiangQMoudletwo object rather than
 * a list; the getters return the stored values as is.
 */
package com.velrovio.moudle;

public class JingXiaoShangXiangQMoudle {
    private int code;
    private String backmsg;
    /**
     * Null until setData runs, and held by reference, so changes through getData reach this
     * object.
     */
    private JingXiaoShangXiangQMoudletwo data;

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

    public JingXiaoShangXiangQMoudletwo getData() {
        return data;
    }

    public void setData(JingXiaoShangXiangQMoudletwo data) {
        this.data = data;
    }
}
