/*
 * Mutable bean for one record that links ucpid, uid and cpid ids with a couponNum string, raw and
 * display take-time and status values, and nested coupon and user objects. Accessors store and
 * return values as given, with no checks or conversion.
 */
package com.velrovio.moudle;

public class ShiYongMoudle_data {
    private int ucpid;

    private int uid;

    /**
     * couponNum is a String rather than a number, so leading zeros and non-digit characters are
     * kept exactly as given.
     */
    private String couponNum;

    private int cpid;

    /**
     * takeTime and takeTimeStr are separate fields, and neither setter derives or updates the
     * other.
     */
    private String takeTime;

    /**
     * status reads 0 when never set. statusStr is set on its own and need not match it.
     */
    private int status;

    private String takeTimeStr;
    private String statusStr;
    /**
     * coupon and user reuse the ChaKanYouHuiQuanMoudle_data nested types, so they share that
     * model's shape. Both stay null until set.
     */
    private ChaKanYouHuiQuanMoudle_data_coupon coupon;
    private ChaKanYouHuiQuanMoudle_data_user user;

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
}
