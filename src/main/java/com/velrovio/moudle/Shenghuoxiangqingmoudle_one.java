/*
 * Read-only record of five strings: title, telephone, address, description and photo. No setter or
 * constructor assigns them, so each reads null unless filled from outside this class.
 */
package com.velrovio.moudle;

public class Shenghuoxiangqingmoudle_one {
    private String title;
    private String telephone;
    private String address;
    private String description;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }
}
