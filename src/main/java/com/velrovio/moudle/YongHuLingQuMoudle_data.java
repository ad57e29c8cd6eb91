/*
 * Mutable bean for one record with ucpid, uid and cpid ids, a couponNum string, a takeTime string,
 * an int status and a nested coupon object. Accessors store and return values unchanged.
 */
package com.velrovio.moudle;

public class YongHuLingQuMoudle_data {
    private int ucpid;

    private int uid;

    private String couponNum;

    private int cpid;

    /**
     * takeTime is a raw string with no display companion here. ShiYongMoudle_data, by contrast,
     * also carries takeTimeStr and statusStr.
     */
    private String takeTime;

    private int status;
    /**
     * coupon is the only nested object in this class. It stays null until setCoupon is called, so
     * read its fields only after a null check.
     */
    private ChaKanYouHuiQuanMoudle_data_coupon coupon;


    public int getUcpid() {
        return ucpid;
    }

    public void setUcpid(int ucpid) {
        this.ucpid = ucpid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public ChaKanYouHuiQuanMoudle_data_coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(ChaKanYouHuiQuanMoudle_data_coupon coupon) {
        this.coupon = coupon;
    }
}
