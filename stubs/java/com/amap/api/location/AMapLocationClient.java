/*
 * Device stand-in for AMap's location client (com.amap.api.location). The served SDK calls its
 * maker's fixed hosts; this one asks Android's own LocationManager for fixes at the option's
 * interval (GPS first when the option says so) and, when asked, adds the address Geocoder gives.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        String[] providers = option.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : providers) {
            try {
                if (manager.getAllProviders().contains(provider)) {
                    // Both providers are registered, so gpsFirst here changes only the order of
                    // registration, and updates from either reach the listener; in AMap it makes
                    // the first result wait for GPS.
                    manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // no location permission: no fixes
            }
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            AMapLocation loc = new AMapLocation(fix,
                    LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? AMapLocation.LOCATION_TYPE_GPS
                            : AMapLocation.LOCATION_TYPE_NETWORK);
            if (option.needAddress && Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        loc.setAddress(found.get(0));
                    }
                } catch (Exception e) {
                    // no address for this fix
                }
            }
            if (listener != null) {
                listener.onLocationChanged(loc);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
