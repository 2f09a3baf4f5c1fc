/*
 * Immutable holder for a dizhi string with a lon/lat pair, each final and set once in the
 * constructor.
 */
package com.example.thecloudmanagement.event;

public class xiaoquEvent {

    private final String dizhi;
    /**
     * Boxed Double, so a null coordinate is accepted.
     */
    private final Double lon;
    private final Double lat;

    public xiaoquEvent(String dizhi, Double lon, Double lat) {
        this.dizhi = dizhi;
        this.lon = lon;
        this.lat = lat;
    }

    public String getDizhi() {
        return dizhi;
    }

    public Double getLon() {
        return lon;
    }

    public Double getLat() {
        return lat;
    }
}
