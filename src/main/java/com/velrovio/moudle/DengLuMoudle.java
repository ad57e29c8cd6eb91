/*
 * Wraps a single YongHuMoudle_data object, exposed through a getter without a setter.
 */
package com.velrovio.moudle;

public class DengLuMoudle {
    private YongHuMoudle_data data;

    public YongHuMoudle_data getData() {
        return data;
    }
}
