// Stand-in for AMap's AMapLocation: a fix (errorCode 0) or a failure (errorCode non-zero, no fields).
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String country;
    private final String province;

    public AMapLocation(double latitude, double longitude, String address, String country, String province) {
        this(0, latitude, longitude, address, country, province);
    }

    AMapLocation(int errorCode, double latitude, double longitude, String address, String country, String province) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.country = country;
        this.province = province;
    }

    public int getErrorCode() { return errorCode; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getAddress() { return address; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
}
