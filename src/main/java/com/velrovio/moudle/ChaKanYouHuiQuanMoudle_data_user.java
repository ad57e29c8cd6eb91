/*
 * Holds one telephone string that callers can read but not set.
 */
package com.velrovio.moudle;

public class ChaKanYouHuiQuanMoudle_data_user {
    private String telephone;

    public String getTelephone() {
        return telephone;
    }
}
