// A plain stand-in for the device's location service (the app's own location module is not in
// this tree): one place as the device reports it, with the address fields a sign-in sends.
package com.jalvidor.base.common.location;

public class LocationInfo {
    private final double latitude;
    private final double longitude;
    private String province;
    private String city;
    private String district;
    private String address;

    public LocationInfo(double latitude, double longitude, String province, String city, String district, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
