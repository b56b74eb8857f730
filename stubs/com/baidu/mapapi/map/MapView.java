// Stand-in for the Baidu map SDK's map view (a renderer): a plain view that draws no map and turns
// a tap into a LatLng around the map's centre, one pixel being DEGREES_PER_PIXEL.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    public static final double DEGREES_PER_PIXEL = 0.00001;

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xD5));
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            map.clickListener.onMapClick(new LatLng(
                    map.center.latitude - (event.getY() - getHeight() / 2.0) * DEGREES_PER_PIXEL,
                    map.center.longitude + (event.getX() - getWidth() / 2.0) * DEGREES_PER_PIXEL));
        }
        return true;
    }
}
