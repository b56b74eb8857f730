// Stand-in for the Baidu search SDK's coordinate answer: the coordinates, the address and its
// parts. A row of GeoCoder.places is one too.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    public LatLng location;
    public String address;
    public AddressComponent addressDetail = new AddressComponent();

    public static class AddressComponent {
        public String countryName, province, city, district, town, street, streetNumber;
        public int adcode;
    }
}
