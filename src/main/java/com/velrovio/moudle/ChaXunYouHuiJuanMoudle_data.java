/*
 * Holds the same fields as ChaKanYouHuiQuanMoudle_data, including nested coupon and user objects
 * of the same types, but it is a separate class, so an instance of one cannot be assigned to the
 * other. Every accessor stores or returns its value directly, with no conversion or checks.
 */
package com.velrovio.moudle;

public class ChaXunYouHuiJuanMoudle_data {
    private int ucpid;
    private int uid;
    private String couponNum;
    private int cpid;
    /**
     * takeTime and takeTimeStr are independent strings; setting one leaves the other untouched.
     */
    private String takeTime;
    private int status;
    /**
     * statusStr is never derived from status, so the two can differ if only one is set.
     */
    private String takeTimeStr;
    private String statusStr;
    /**
     * The nested coupon and user are null until their setters run, and they are held by reference,
     * not copied.
     */
    private ChaKanYouHuiQuanMoudle_data_coupon coupon;
    private ChaKanYouHuiQuanMoudle_data_user user;

    public ChaKanYouHuiQuanMoudle_data_coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(ChaKanYouHuiQuanMoudle_data_coupon coupon) {
        this.coupon = coupon;
    }

    public ChaKanYouHuiQuanMoudle_data_user getUser() {
        return user;
    }

    public void setUser(ChaKanYouHuiQuanMoudle_data_user user) {
        this.user = user;
    }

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

    public String getTakeTimeStr() {
        return takeTimeStr;
    }

    public void setTakeTimeStr(String takeTimeStr) {
        this.takeTimeStr = takeTimeStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
