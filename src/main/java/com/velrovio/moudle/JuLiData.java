/*
 * Pairs two ints, an id and a distance, each read and written directly; both start at 0 and accept
 * any value, negatives included.
 */
package com.velrovio.moudle;

public class JuLiData {
    private int disId;
    private int distance;

    public int getDisId() {
        return disId;
    }

    public void setDisId(int disId) {
        this.disId = disId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
