/*
 * Holds one entry of three ints and two strings; every getter returns its field as stored and
 * every setter overwrites it, with no parsing or range checks.
 */
package com.velrovio.moudle;

public class A_YinDao_Moudle_data {

    private int upid;
    private int ranks;
    private int versionCode;
    /**
     * Kept as raw text: nothing here parses it or checks that it is a valid time.
     */
    private String createTime;
    /**
     * Stored exactly as given and null until setImages is called, so readers must allow for null.
     */
    private String images;

    public int getUpid() {
        return upid;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getRanks() {
        return ranks;
    }

    public void setRanks(int ranks) {
        this.ranks = ranks;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
