/*
 * Keeps one location helper for the whole app. getInstance creates it with the application context
 * on the first call and, on every call, records the calling page for permission prompts.
 * showLocation registers the listener at most once on the first enabled provider, then returns the
 * cached fix or the newest last-known one. The listener only writes the cached field. Stopping
 * clears the registration flag and the page but keeps the cached fix, so the next showLocation
 * registers again and first returns that old fix.
 */
package com.rendara.keji.GPS;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 定位（系统 LocationManager，GPS 优先，其次网络定位）。
 * showLocation 返回目前已知的最新位置（可能为 null），并开始监听位置更新，之后再调用可拿到更新后的位置；
 * 页面销毁时调用 removeLocationUpdatesListener 停止监听并放开页面。
 */
public class MyGPS {

    /**
     * Request code the page gets back with the permission result.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 7002;
    /**
     * Updates come no more often than every 5000 ms, and only after a move of at least 10 m; both
     * limits go to requestLocationUpdates.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    /**
     * Created once by getInstance; the synchronized method stops two threads from creating two.
     */
    private static MyGPS instance;

    private final LocationManager locationManager;
    private final Context appContext;
    private Activity activity;//当前使用定位的页面，只用来申请权限
    /**
     * Newest fix. It is not cleared by removeLocationUpdatesListener.
     */
    private Location location;
    /**
     * True while locationListener is registered, so showLocation never registers it twice.
     */
    private boolean listening;

    /**
     * A null fix is ignored, so it never overwrites a good cached one.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            if (newLocation != null) {
                location = newLocation;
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

    private MyGPS(Context context) {
        // The application context, so the singleton does not keep a page alive.
        appContext = context.getApplicationContext();
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized MyGPS getInstance(Activity activity) {
        if (instance == null) {
            instance = new MyGPS(activity);
        }
        // Each call replaces the page, so the latest caller is the one asked for permission.
        instance.activity = activity;
        return instance;
    }

    /**
     * 当前位置：监听到的最新位置，没有时取各定位方式中最近一次的位置；都没有（或没有定位权限）时返回 null。
     * 没有权限时向用户申请，授权后下次调用才有位置。
     */
    public Location showLocation() {
        if (locationManager == null) {
            return null;
        }
        if (!hasPermission()) {
            // A finishing page cannot show the permission dialog, so none is asked for.
            if (activity != null && !activity.isFinishing()) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
            return null;
        }
        try {
            String provider = null;
            // The provider is chosen only when registering. If neither provider is enabled,
            // nothing is registered, but the last-known lookup below still runs.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (provider != null && !listening) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener);
                listening = true;
            }
            // Runs only while no fix is cached. Example: GPS last fixed at time 1000 and network
            // at 2000 gives the network fix.
            if (location == null) {
                for (String p : locationManager.getProviders(true)) {
                    Location last = locationManager.getLastKnownLocation(p);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {//设备上没有这种定位方式
            e.printStackTrace();
        }
        // Can still be null when no provider has ever produced a fix.
        return location;
    }

    /**
     * 停止监听位置更新，并放开当前页面
     */
    public void removeLocationUpdatesListener() {
        // When listening is false nothing was registered, so removeUpdates is skipped.
        if (locationManager != null && listening) {
            locationManager.removeUpdates(locationListener);
        }
        listening = false;
        activity = null;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
