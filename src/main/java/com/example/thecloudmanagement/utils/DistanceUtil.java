/*
 * Computes the haversine great-circle distance on a sphere of radius 6378.137 km; note that
 * longitude comes before latitude in each pair.
 */
package com.example.thecloudmanagement.utils;

/**
 * 两个经纬度之间的距离 (km, two decimals)
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS = 6378.137;

    public static Double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // s is the central angle in radians between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to two decimals: 3.14159 km becomes 314.159, rounds to 314, and returns 3.14.
        return Math.round(s * 100) / 100.0;
    }
}
