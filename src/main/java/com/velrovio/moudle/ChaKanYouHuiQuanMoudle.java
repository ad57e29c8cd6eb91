/*
 * Holds a server reply's backmsg and a list of ChaKanYouHuiQuanMoudle_data entries; the list
 * starts empty rather than null.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class ChaKanYouHuiQuanMoudle {
    private String backmsg;
    private List<ChaKanYouHuiQuanMoudle_data> data = new ArrayList<ChaKanYouHuiQuanMoudle_data>();

    public String getBackmsg() {
        return backmsg;
    }

    public List<ChaKanYouHuiQuanMoudle_data> getData() {
        return data;
    }
}
