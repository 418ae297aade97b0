/*
 * A location result: a district name, longitude and latitude, all kept as text and set in the
 * constructor.
 */
package com.dorrivik.guagua.utils.location;

public class RespLocation {
    public String district;
    public String longitude;
    public String latitude;

    public RespLocation(String district, String longitude, String latitude) {
        this.district = district;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
