/*
 * Mutable bean holding one record: int ids and counts, raw and display time and status values, two
 * name strings, a nested businessInfo object and an isUsed flag. Every getter returns the field as
 * stored, and every setter overwrites it without checks. An unset int reads 0, and an unset String
 * or businessInfo reads null. The class declares no constructor, so the implicit no-arg one leaves
 * every field at those defaults.
 */
package com.velrovio.moudle;

public class ShangJiaYouHuiMoudle_data {
    private int cpid;
    private int publisher;
    private int publishType;
    /**
     * publishNum and haveNum are independent ints, and no method here checks or links them.
     */
    private int publishNum;
    private int haveNum;
    private String description;
    /**
     * publishTime and endTime are plain strings, and nothing here parses them or checks their
     * format. publishTimeStr and endTimeStr below are separate fields, so setting one never
     * updates its pair.
     */
    private String publishTime;
    private String endTime;
    /**
     * status and statusStr are also separate fields. A caller that changes one must set the other
     * itself to keep them matching.
     */
    private int status;
    private String publishTimeStr;
    private String endTimeStr;
    private String statusStr;
    private String publishername;
    private String typename;
    /**
     * Held by reference, so getBusinessInfo returns this same instance and changes made through it
     * show up in this record.
     */
    private ShangJiaYouHuiMoudle_data_businessInfo businessInfo;

    /**
     * isUsed is an int rather than a boolean, so any int value can be stored, not only 0 and 1. It
     * stays 0 until setIsUsed is called.
     */
    private int isUsed;

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public int getPublisher() {
        return publisher;
    }

    public void setPublisher(int publisher) {
        this.publisher = publisher;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public int getHaveNum() {
        return haveNum;
    }

    public void setHaveNum(int haveNum) {
        this.haveNum = haveNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getPublishername() {
        return publishername;
    }

    public void setPublishername(String publishername) {
        this.publishername = publishername;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public ShangJiaYouHuiMoudle_data_businessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(ShangJiaYouHuiMoudle_data_businessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }
}
