/*
 * Response wrapper carrying an int code, a backmsg string and a single XiuLiDianXiangQMoudleTwo as
 * data.
 */
package com.velrovio.moudle;

public class XiuLiDianXiangQMoudle {
    private int code;
    private String backmsg;
    /**
     * Held by reference with no initializer. It is null until setData runs, so check it before
     * use.
     */
    private XiuLiDianXiangQMoudleTwo data;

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

    public XiuLiDianXiangQMoudleTwo getData() {
        return data;
    }

    public void setData(XiuLiDianXiangQMoudleTwo data) {
        this.data = data;
    }
}
