/*
 * Immutable holder for a dizhi string with a lon/lat pair; each field is final and set once in the
 * constructor.
 */
package com.example.thecloudmanagement.event;

public class KaoqinEvent {

    private final String dizhi;
    /**
     * Boxed, so null is accepted here.
     */
    private final Double lon;
    private final Double lat;

    public KaoqinEvent(String dizhi, Double lon, Double lat) {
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
