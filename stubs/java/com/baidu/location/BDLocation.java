// Stand-in for the Baidu location SDK written for this app: one fix with its address parts.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    float radius;
    // Address parts are "" when unknown, so the app's concatenations stay readable.
    String city = "", district = "", street = "", streetNumber = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
