/*
 * Read-only record of title, connectPhone, address, photo and description strings plus a float
 * grade. The class never assigns them, so they read null or 0.0 unless filled from outside.
 */
package com.velrovio.moudle;

public class JingXiaoShangXiangQMoudletwo {
    private String title;
    private String connectPhone;
    private String address;
    private String photo;
    private String description;
    private float grade;

    public String getTitle() {
        return title;
    }

    public String getConnectPhone() {
        return connectPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDescription() {
        return description;
    }

    public float getGrade() {
        return grade;
    }
}
