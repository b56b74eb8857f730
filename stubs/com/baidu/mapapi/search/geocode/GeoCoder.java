// Stand-in for the Baidu search SDK's geocoder (a server). It answers from places, the table that
// stands for Baidu's server, empty unless a test or run fills it: geocode with the first place
// whose address holds the query, reverseGeoCode with the address of the nearest place. Answers go
// to the listener on the main looper; a destroyed GeoCoder answers nothing.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    public static final List<ReverseGeoCodeResult> places = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The place of the table nearest to latLng, or null when the table is empty. */
    public static ReverseGeoCodeResult nearest(LatLng latLng) {
        ReverseGeoCodeResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ReverseGeoCodeResult place : places) {
            double dLat = place.location.latitude - latLng.latitude, dLng = place.location.longitude - latLng.longitude;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult();
        for (ReverseGeoCodeResult place : places) {
            if (place.address != null && place.address.contains(option.address)) {
                result.location = place.location;
                break;
            }
        }
        return answer(() -> listener.onGetGeoCodeResult(result));
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        ReverseGeoCodeResult place = nearest(option.location);
        if (place != null) {
            result.location = option.location;
            result.address = place.address;
            result.addressDetail = place.addressDetail;
        }
        return answer(() -> listener.onGetReverseGeoCodeResult(result));
    }

    public void destroy() {
        destroyed = true;
    }

    private boolean answer(Runnable toListener) {
        if (destroyed) return false;
        main.post(() -> {
            if (!destroyed && listener != null) toListener.run();
        });
        return true;
    }
}
