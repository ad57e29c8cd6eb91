/*
 * Holds one title string that callers can read but not set.
 */
package com.velrovio.moudle;

public class ShangJiaYouHuiMoudle_data_businessInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
