// Stand-in for the Baidu map SDK's change of the map's state: here, its new centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng center;

    MapStatusUpdate(LatLng center) {
        this.center = center;
    }
}
