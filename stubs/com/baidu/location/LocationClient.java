// Stand-in for the Baidu location SDK's client (a device). start and requestLocation take the
// device's fix from Android's LocationManager (last known GPS, else network location), fill the
// address from the nearest place of GeoCoder.places when the option asks for it, and hand the fix
// to every registered listener on the main looper, unless the client has been stopped by then. No
// fix gives TypeCriteriaException; a network fix while serverDown gives TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static boolean serverDown;
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClientOption getLocOption() { return option; }
    public void setLocOption(LocationClientOption option) { this.option = option; }
    /**
     * A fixed text here; the real getVersion gives the SDK's version.
     */
    public String getVersion() { return "stand-in"; }
    public boolean isStarted() { return started; }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Web pages that ask for the location: the stand-in has no web assistant. */
    public void enableAssistantLocation(WebView webView) { }
    public void disableAssistantLocation() { }

    /** Wi-Fi hot-spot detection, which the stand-in does not have. */
    public boolean requestHotSpotState() { return false; }

    /**
     * One fix per start here; the real client keeps sending fixes at the option's scan span when
     * it is set.
     */
    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        BDLocation bd = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        bd.locType = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            bd.locType = serverDown ? BDLocation.TypeServerError : BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            bd.locType = BDLocation.TypeCriteriaException;
        } else {
            // These are the device's WGS-84 coordinates whatever the option's coorType; the real
            // SDK converts them to the asked system, such as gcj02.
            bd.latitude = fix.getLatitude();
            bd.longitude = fix.getLongitude();
            ReverseGeoCodeResult place = option.isNeedAddress() ? GeoCoder.nearest(new LatLng(bd.latitude, bd.longitude)) : null;
            if (place != null) {
                ReverseGeoCodeResult.AddressComponent a = place.addressDetail;
                bd.country = a.countryName;
                bd.province = a.province;
                bd.city = a.city;
                bd.adCode = String.valueOf(a.adcode);
                bd.district = a.district;
                bd.town = a.town;
                bd.street = a.street;
                bd.streetNumber = a.streetNumber;
                bd.addrStr = place.address;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(bd);
        });
    }
}
