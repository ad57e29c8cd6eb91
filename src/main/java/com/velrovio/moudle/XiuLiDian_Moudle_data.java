/*
 * Mutable record for one entry keyed by the int rid, with a plain getter and setter for each field
 * and no checks. distance is text, so it is stored as received, while grade and price are floats.
 * photo and smallphoto are separate strings, and setting one never changes the other.
 */
package com.velrovio.moudle;

public class XiuLiDian_Moudle_data {
    /**
     * Defaults to 0 until setRid is called.
     */
    private int rid;
    private String title;
    private String phone;
    private String address;
    private String distance;
    private float grade;
    /**
     * As a float, whole amounts up to 16777216 are exact; larger or fractional amounts round to
     * the nearest float.
     */
    private float price;
    private String photo;
    private String smallphoto;
    private String description;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSmallphoto() {
        return smallphoto;
    }

    public void setSmallphoto(String smallphoto) {
        this.smallphoto = smallphoto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
