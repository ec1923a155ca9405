/* Device stand-in for AMap's AMapLocationClientOption (see AMapLocationClient.java). */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    /**
     * This stub's client never reads mode or httpTimeOut; AMap's client locates and times requests
     * by them.
     */
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean gpsFirst;
    boolean needAddress = true;
    long interval = 2000;
    long httpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
