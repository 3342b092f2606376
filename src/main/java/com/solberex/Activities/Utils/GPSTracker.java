/*
 * Chooses a location provider when constructed, and reads the last known fix only on request.
 */
package com.solberex.Activities.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Reads the last known fix of the GPS provider, or of the network provider when GPS is off.
 * Latitude and longitude stay 0 until getLocation finds a fix.
 */
public class GPSTracker {
    public boolean canGetLocation;
    private LocationManager locationManager;
    private String provider;
    private Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred; if neither provider is enabled, provider stays null.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        // Only the fine location permission is checked; with no provider or no grant, getLocation
        // returns whatever location it already holds.
        canGetLocation = provider != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public Location getLocation() {
        if (canGetLocation) {
            // The returned fix may be null, and it replaces any earlier one, so the getters then
            // give 0.
            location = locationManager.getLastKnownLocation(provider);
        }
        return location;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
