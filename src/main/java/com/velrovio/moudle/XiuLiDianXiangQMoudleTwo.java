/*
 * Read-only record of title, phone, address, distance, description and photo strings and a float
 * grade. With no setters, fields that are never filled read null or 0.0.
 */
package com.velrovio.moudle;

public class XiuLiDianXiangQMoudleTwo {
    private String title;
    private String phone;
    private String address;
    private String distance;
    private String description;
    private String photo;
    /**
     * A float, so a grade like 4.1 comes back as the nearest float value.
     */
    private float grade;

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }

    public float getGrade() {
        return grade;
    }
}
