/*
 * Wraps one XXXiangqingMoudle_data behind a getter; the class never assigns it.
 */
package com.velrovio.moudle;

public class XXXiangqingMoudle {
    private XXXiangqingMoudle_data data;

    public XXXiangqingMoudle_data getData() {
        return data;
    }
}
