/* Device stand-in for AMap's AMapLocationListener (see AMapLocationClient.java). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
