/*
 * Holds a list of QuYuMoudle_data that starts as an empty ArrayList; the getter returns that same
 * instance.
 */
package com.velrovio.moudle;

import java.util.ArrayList;
import java.util.List;

public class QuYuMoudleThree {
    private List<QuYuMoudle_data> data = new ArrayList<QuYuMoudle_data>();

    public List<QuYuMoudle_data> getData() {
        return data;
    }
}
