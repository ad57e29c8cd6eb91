/*
 * Mutable record with title, contents and stopdate strings and an int isUsed, each setter storing
 * its argument unchecked.
 */
package com.velrovio.moudle;

public class YYYouHuiQuanMoudle {
    private String title;
    private String contents;
    /**
     * stopdate is plain text; no date format is parsed or validated here.
     */
    private String stopdate;
    private int isUsed;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getStopdate() {
        return stopdate;
    }

    public void setStopdate(String stopdate) {
        this.stopdate = stopdate;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }
}
