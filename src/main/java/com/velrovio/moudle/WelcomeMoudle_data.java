/*
 * Carries an int versionCode and an images string, which the class never assigns.
 */
package com.velrovio.moudle;

public class WelcomeMoudle_data {
    private int versionCode;
    private String images;

    public int getVersionCode() {
        return versionCode;
    }

    public String getImages() {
        return images;
    }
}
