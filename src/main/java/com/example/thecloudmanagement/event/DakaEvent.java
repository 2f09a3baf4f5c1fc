/*
 * Immutable holder for the dizhi and rizhi strings with a lon/lat pair; each field is final and
 * set only by the constructor.
 */
package com.example.thecloudmanagement.event;

public class DakaEvent {

    private final String dizhi;
    private final String rizhi;
    /**
     * Boxed Double, so lon and lat may be null.
     */
    private final Double lon;
    private final Double lat;

    public DakaEvent(String dizhi, String rizhi, Double lon, Double lat) {
        this.dizhi = dizhi;
        this.rizhi = rizhi;
        this.lon = lon;
        this.lat = lat;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getRizhi() {
        return rizhi;
    }

    public Double getLon() {
        return lon;
    }

    public Double getLat() {
        return lat;
    }
}
