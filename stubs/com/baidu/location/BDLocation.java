// Stand-in for the Baidu location SDK's fix: coordinates, the fix type (the SDK's values) and the
// address that LocationClient fills.
package com.baidu.location;

/**
 * Unlike Baidu's class, this stub has no setters, so only code in its package sets a fix's fields.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType;
    double latitude, longitude;
    String country, province, city, adCode, district, town, street, streetNumber, addrStr;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getAdCode() { return adCode; }
    public String getDistrict() { return district; }
    public String getTown() { return town; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getAddrStr() { return addrStr; }
}
