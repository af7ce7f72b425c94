/*
 * Gives callers a latitude and longitude without waiting. The constructor copies the most recent
 * cached location from any provider into the fields. requestLocation either asks the user for
 * location permission or registers this listener with every enabled provider. The first update to
 * reach onLocationChanged stores the coordinates and unregisters the listener, so one request
 * stores at most one location. Updates arrive asynchronously on the main thread, which is why a
 * tracker built later is the one that picks the location up, through the providers' last known
 * locations.
 */
package com.renvavo.easymoney.earntospin.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Reads the newest last known location when created; 0, 0 means no fix. requestLocation asks for
 * a fresh fix (or for the location permission first), which a later tracker then finds.
 */
public class GpsTracker implements LocationListener {
    Context context;
    LocationManager locationManager;
    double latitude = 0;
    double longitude = 0;

    public GpsTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service, or without either location permission, the coordinates stay
        // at 0.
        if (locationManager == null || !hasLocationPermission()) {
            return;
        }
        Location best = null;
        try {
            // Every provider is asked, enabled or not, and the newest timestamp wins: a GPS
            // location from time 5000 beats a network location from time 3000.
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Permission can still be refused at call time, and that case is treated like having
            // no cached location.
            best = null;
        }
        if (best != null) {
            onLocationChanged(best);
        }
    }

    boolean hasLocationPermission() {
        // Either fine or coarse permission is enough to read a location or to request one.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void requestLocation() {
        if (!hasLocationPermission()) {
            // Only an Activity can show the permission dialog; with any other context the method
            // returns and nothing is requested.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, GetServices.PERMISSION_REQUEST_CODE);
            }
            return;
        }
        boolean requested = false;
        try {
            for (String provider : locationManager.getProviders(true)) {
                // The passive provider only relays locations that other providers were asked for,
                // so it does not count as a request; with nothing else enabled, the user is asked
                // to turn location on.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    // Asks for an update every second with no minimum distance, delivered on the
                    // main looper whatever thread calls this.
                    locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            requested = false;
        }
        if (!requested) {
            GetServices.showToast(context, "Please turn on your location");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (locationManager != null) {
            // removeUpdates drops this listener from every provider at once, so the first location
            // from any of them ends the request.
            locationManager.removeUpdates(this);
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
}
