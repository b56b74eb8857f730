// Stand-in for the Baidu search SDK's address answer: the place's coordinates, null when none.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {
    public LatLng location;
}
