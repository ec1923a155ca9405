/* Device stand-in for AMap's AMapLocation (see AMapLocationClient.java): a fix, its source and its address. */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 5;
    private final int locationType;
    private String city = "", district = "", street = "";

    public AMapLocation(Location fix, int locationType) {
        super(fix);
        this.locationType = locationType;
    }

    void setAddress(Address address) {
        city = address.getLocality() == null ? "" : address.getLocality();
        district = address.getSubLocality() == null ? "" : address.getSubLocality();
        street = address.getThoroughfare() == null ? "" : address.getThoroughfare();
    }

    public int getLocationType() {
        return locationType;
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
}
