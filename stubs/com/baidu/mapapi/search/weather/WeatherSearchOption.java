// Stand-in for the Baidu search SDK's weather query: a district id and the kind of data.
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
    String districtID;
    WeatherDataType dataType;

    public WeatherSearchOption weatherDataType(WeatherDataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public WeatherSearchOption districtID(String districtID) {
        this.districtID = districtID;
        return this;
    }
}
