// Stand-in for the Baidu location SDK's options. LocationClient reads whether the address is
// wanted; the rest tunes the real SDK's radio and GPS use, which the device's own fix stands for.
package com.baidu.location;

public class LocationClientOption {
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean needAddress, needDeviceDirect, locationNotify, ignoreKillProcess;

    public enum LocationMode { Hight_Accuracy }

    public LocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String type) { coorType = type; }
    public boolean isNeedAddress() { return needAddress; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public boolean isNeedDeviceDirect() { return needDeviceDirect; }
    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }
    public boolean isLocationNotify() { return locationNotify; }
    public void setLocationNotify(boolean notify) { locationNotify = notify; }
    public boolean isIgnoreKillProcess() { return ignoreKillProcess; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }

    /**
     * Ignored here; the real SDK uses the scan span as the interval of repeated fixes, 0 meaning
     * one fix.
     */
    public void setScanSpan(int millis) { }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setOpenGps(boolean open) { }
    public void setIsNeedAltitude(boolean need) { }
}
