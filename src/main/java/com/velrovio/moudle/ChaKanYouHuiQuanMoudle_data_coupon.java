/*
 * Describes one coupon through int counters and codes, raw time strings and display strings.
 * Getters and setters move values in and out unchanged, and no field is computed from another, so
 * counts, times and their Str forms can disagree unless the code that fills them keeps them
 * aligned. The class is reused as the nested coupon in ChaKanYouHuiQuanMoudle_data,
 * ChaXunYouHuiJuanMoudle_data and MyYouHuiJuan_data, so a change to its fields affects all three.
 */
package com.velrovio.moudle;

public class ChaKanYouHuiQuanMoudle_data_coupon {
    private int cpid;
    private int publisher;
    private int publishType;
    /**
     * publishNum and haveNum are independent ints: nothing caps haveNum at publishNum or stops
     * either one from going negative.
     */
    private int publishNum;
    private int haveNum;
    private String description;
    /**
     * publishTime and endTime are plain strings, not dates, so ordering or comparing them needs
     * parsing elsewhere; publishTimeStr and endTimeStr are set separately and are never filled
     * from them.
     */
    private String publishTime;
    private String endTime;
    private int useType;
    /**
     * status and statusStr are separate, so changing one leaves the other as it was.
     */
    private int status;
    private String publishTimeStr;
    private String endTimeStr;
    private String statusStr;
    /**
     * publishername, typename and usetypename are free text set apart from the publisher,
     * publishType and useType ints, and nothing links each name to its number.
     */
    private String publishername;
    private String typename;
    private String usetypename;
    /**
     * Stored as an int rather than a boolean, so any value is accepted; it starts at 0 until
     * setIsUsed is called.
     */
    private int isUsed;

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

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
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

    public String getUsetypename() {
        return usetypename;
    }

    public void setUsetypename(String usetypename) {
        this.usetypename = usetypename;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }
}
