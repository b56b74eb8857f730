// Stand-in for the Baidu search SDK's weather service (a server). It answers from districts, the
// table of real-time weather by district id that stands for Baidu's server, empty unless a test or
// run fills it, through the listener on the main looper.
package com.baidu.mapapi.search.weather;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class WeatherSearch {
    public static final Map<String, WeatherResult.RealTime> districts = new HashMap<>();

    private OnGetWeatherResultListener listener;

    public static WeatherSearch newInstance() {
        return new WeatherSearch();
    }

    public void setWeatherSearchResultListener(OnGetWeatherResultListener listener) {
        this.listener = listener;
    }

    public boolean request(WeatherSearchOption option) {
        WeatherResult result = new WeatherResult();
        result.realTimeWeather = districts.get(option.districtID);
        OnGetWeatherResultListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> to.onGetWeatherResultListener(result));
        return true;
    }
}
