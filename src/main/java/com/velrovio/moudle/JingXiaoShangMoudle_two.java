/*
 * Mutable record with a getter and a setter for each field. Nothing is validated or derived, so
 * each setter stores its argument as given, null included. lng, lat and areaId are kept as
 * strings, grade and price as floats, and isShow and status as plain ints with no range checked
 * here. userStatusMsg is stored separately from status, so nothing keeps the two in step.
 */
package com.velrovio.moudle;

import java.util.List;

public class JingXiaoShangMoudle_two {
    private int did;
    private String title;
    private String telephone;
    private String address;
    private String photo;
    private String description;
    private String connectPhone;
    /**
     * A float holds about seven significant digits: a grade of 4.5 is exact, but 4.1 reads back as
     * the nearest float.
     */
    private float grade;
    private String lng;
    private String lat;
    private String areaId;
    private List<String> services;
    private int isShow;
    /**
     * Like grade, a float, so large amounts lose precision; 12345678.9 reads back as 12345679.
     */
    private float price;
    private String threeAdress;
    private int status;
    private String userStatusMsg;
    private String smallphoto;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConnectPhone() {
        return connectPhone;
    }

    public void setConnectPhone(String connectPhone) {
        this.connectPhone = connectPhone;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object.
     */
    public List<String> getServices() {
        return services;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here; null is
     * stored as is.
     */
    public void setServices(List<String> services) {
        this.services = services;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getThreeAdress() {
        return threeAdress;
    }

    public void setThreeAdress(String threeAdress) {
        this.threeAdress = threeAdress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserStatusMsg() {
        return userStatusMsg;
    }

    public void setUserStatusMsg(String userStatusMsg) {
        this.userStatusMsg = userStatusMsg;
    }

    public String getSmallphoto() {
        return smallphoto;
    }

    public void setSmallphoto(String smallphoto) {
        this.smallphoto = smallphoto;
    }
}
