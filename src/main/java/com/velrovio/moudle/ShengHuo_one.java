/*
 * Mutable record of one entry keyed by the int lid, with title, photo, telephone, address and
 * distance held as strings. Each setter stores its argument exactly as given.
 */
package com.velrovio.moudle;

public class ShengHuo_one {
    /**
     * Reads 0 until setLid is called.
     */
    private int lid;
    private String title;
    private String photo;
    private String telephone;
    private String address;
    /**
     * Kept as text and never parsed here, so "1.2km" and "1200" are stored alike.
     */
    private String distance;

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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
}
