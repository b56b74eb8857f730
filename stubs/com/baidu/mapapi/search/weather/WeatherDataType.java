// Stand-in for the Baidu search SDK's kinds of weather data.
package com.baidu.mapapi.search.weather;

public enum WeatherDataType {
    WEATHER_DATA_TYPE_ALL
}
