/*
 * Holds a single title string that callers can read but not set.
 */
package com.velrovio.moudle;

public class FuWuMoudle_one {
    private String title;

    public String getTitle() {
        return title;
    }
}
