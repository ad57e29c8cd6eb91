/*
 * Holds one coupon taker: their telephone and the getdate text that ChaKanYouHuiQuanAdapter shows
 * in each row.
 */
package com.velrovio.moudle;

public class ChaKanYouHuiQuan {
    private String telephone;
    private String getdate;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGetdate() {
        return getdate;
    }

    public void setGetdate(String getdate) {
        this.getdate = getdate;
    }
}
