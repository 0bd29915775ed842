/*
 * Database fills one of these for each stored row, and the history screen reads it through the
 * getters; the speeds stay strings with their unit, e.g. "12.5 Mbps".
 */
package com.solmevex.network.speed.test.net.master;

/**
 * One saved speed test: the row id, the date and both results, as Database stores them.
 */
public class WifiHistory {
    int id;
    String dt_date;
    String upSpeed;
    String downSpeed;

    /**
     * Takes the upload speed before the download speed; both are strings, so a caller that swaps
     * them gets wrong rows with no error.
     */
    public WifiHistory(int id, String dt_date, String upSpeed, String downSpeed) {
        this.id = id;
        this.dt_date = dt_date;
        this.upSpeed = upSpeed;
        this.downSpeed = downSpeed;
    }

    public int getId() {
        return id;
    }

    public String getDt_date() {
        return dt_date;
    }

    public String getUpSpeed() {
        return upSpeed;
    }

    public String getDownSpeed() {
        return downSpeed;
    }
}
