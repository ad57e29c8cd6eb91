/*
 * Holds two int ids and one string with direct accessors; its fields match the other Car data
 * classes, but none of them is assignable to another.
 */
package com.velrovio.moudle;

public class Car_Two_Data_Moudle {

    private int brandId;

    private String viewname;

    private int parentId;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getViewname() {
        return viewname;
    }

    public void setViewname(String viewname) {
        this.viewname = viewname;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
