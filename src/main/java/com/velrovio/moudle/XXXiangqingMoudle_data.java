/*
 * Read-only record of photo, contents, telephone, btnName and interfaceName strings plus an int
 * isActivity, none of which the class assigns itself.
 */
package com.velrovio.moudle;

public class XXXiangqingMoudle_data {
    private String photo;
    private String contents;
    private String telephone;
    private String btnName;
    /**
     * A plain int with no range enforced; it reads 0 when never filled.
     */
    private int isActivity;
    private String interfaceName;

    public String getPhoto() {
        return photo;
    }

    public String getContents() {
        return contents;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getBtnName() {
        return btnName;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}
