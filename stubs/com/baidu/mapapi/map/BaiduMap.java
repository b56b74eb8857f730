// Stand-in for the Baidu map SDK's map controller (a renderer): it keeps the centre and the tap
// listener of its MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    LatLng center = new LatLng(39.915, 116.404);
    OnMapClickListener clickListener;

    public void setMapStatus(MapStatusUpdate update) {
        center = update.center;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
