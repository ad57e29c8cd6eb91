/*
 * Read-only account record: uid, businessId, roles and sex as ints, and telephone, photo,
 * nickname, realName, address and rolesName as strings. Nothing in the class assigns them, so
 * fields never filled read 0 or null.
 */
package com.velrovio.moudle;

public class YongHuMoudle_data {
    private int uid;
    private int businessId;
    private String telephone;
    /**
     * roles and rolesName are separate fields, and nothing here keeps them consistent.
     */
    private int roles;
    private String photo;
    private String nickname;
    private int sex;
    private String realName;
    private String address;
    private String rolesName;

    public int getUid() {
        return uid;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getRoles() {
        return roles;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getRealName() {
        return realName;
    }

    public String getAddress() {
        return address;
    }

    public String getRolesName() {
        return rolesName;
    }
}
