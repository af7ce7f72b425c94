/*
 * Makes every Geocoder in the test sandbox answer lookups from one shared, settable address list,
 * whatever coordinates are passed.
 */
package com.renvavo.easymoney.earntospin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's ShadowGeocoder holds addresses per instance, the app makes its own Geocoder: this one (in robolectric.properties, one sandbox) answers every Geocoder. */
@Implements(Geocoder.class)
public class GeocoderShadow {
    /**
     * Static, so every Geocoder instance sees the list set last. setFromLocation copies its
     * argument, so later changes by the caller do not reach it.
     */
    private static List<Address> addresses = new ArrayList<>();

    public static void setFromLocation(List<Address> fromLocation) {
        addresses = new ArrayList<>(fromLocation);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns the first maxResults stored addresses as a new list. It is empty when maxResults
        // is 0 or no addresses are set.
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }
}
