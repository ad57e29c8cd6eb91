/*
 * Wraps an int code, a message string and a list of Car_One_Data_Moudle entries; every accessor
 * passes its value straight through with no validation.
 */
package com.velrovio.moudle;

import java.util.List;

public class Car_One_Moudle {
    private int code;
    private String backmsg;
    /**
     * Starts null, so a caller that reads getData before setData must handle null.
     */
    private List<Car_One_Data_Moudle> data;

    public int getCode() {
        return code;
    }


    public List<Car_One_Data_Moudle> getData() {
        return data;
    }

    public void setData(List<Car_One_Data_Moudle> data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBackmsg() {
        return backmsg;
    }

    public void setBackmsg(String backmsg) {
        this.backmsg = backmsg;
    }
}
