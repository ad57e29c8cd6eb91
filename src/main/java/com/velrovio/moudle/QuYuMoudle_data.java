/*
 * Pairs an areaId string with a title string, both readable through getters only.
 */
package com.velrovio.moudle;

public class QuYuMoudle_data {
    private String areaId;
    private String title;

    public String getAreaId() {
        return areaId;
    }

    public String getTitle() {
        return title;
    }
}
