// Stand-in for the Baidu search SDK's weather answer; its real-time part is null when the
// district has none.
package com.baidu.mapapi.search.weather;

public class WeatherResult {
    public RealTime realTimeWeather;

    public static class RealTime {
        public final String phenomenon;
        public final int temperature;

        public RealTime(String phenomenon, int temperature) {
            this.phenomenon = phenomenon;
            this.temperature = temperature;
        }
    }
}
