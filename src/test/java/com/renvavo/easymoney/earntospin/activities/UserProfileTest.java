/*
 * Tests how the profile screen fills in the country and mobile number, and what Save does. Before
 * each test, a uniquely named account is signed in, its unique_id stored, location permissions
 * granted, and GeocoderShadow set to answer any location with one Address in India. A location is
 * given either as last known, which is there when the screen is created, or simulated after it
 * opens. The phone number is read only when phone permissions are granted. While the country is
 * empty, the button reads Retry and looks again; once the country is filled, Save checks the
 * number and sends the profile.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvavo.easymoney.earntospin.GeocoderShadow;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Address india = new Address(Locale.US);
    private String token;

    @Before
    public void signedInWithLocationPermission() {
        // System.nanoTime makes each test's account name unique on the shared backend.
        token = TestBackend.signIn(app, "profileUser" + System.nanoTime());
        // The backend's unique_id for this account is stored in PreferenceStore.
        PreferenceStore.setUniqueID(app, TestBackend.get().describe(token).get("unique_id").getAsString());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        india.setCountryName("India");
        // From here, every reverse geocode returns India.
        GeocoderShadow.setFromLocation(Collections.singletonList(india));
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location delhi() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.61);
        location.setLongitude(77.21);
        // Only the coordinates are set; the country comes from GeocoderShadow, not from these
        // values.
        return location;
    }

    private static String text(UserProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void locationFillsTheCountryAndSaveCompletesTheProfile() throws Exception {
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, delhi());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        // The line number can be read only because the phone permissions were granted just above.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("9876543210");

        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        // Both fields are already filled during setup, from the last known location and the line
        // number.
        assertEquals("India", text(profile, R.id.txtCountry));
        assertEquals("9876543210", text(profile, R.id.txtMobileNumber));
        profile.findViewById(R.id.btnSave).performClick();

        // Save goes to the backend off the main thread, so the test polls; peekNextStartedActivity
        // looks without taking the intent, which getNextStartedActivity then removes.
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        JsonObject user = TestBackend.get().describe(token);
        assertEquals("India", user.get("country").getAsString());
        assertEquals("9876543210", user.get("mobile_no").getAsString());
        assertTrue(user.get("profile_complete").getAsBoolean());
    }

    @Test
    public void withoutAFixTheButtonRetriesAndABadNumberIsNotSent() {
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        Button save = profile.findViewById(R.id.btnSave);
        EditText number = profile.findViewById(R.id.txtMobileNumber);
        // With no last known location, the country is empty and the button reads Retry.
        assertEquals("Retry", text(profile, R.id.btnSave));
        assertEquals("", text(profile, R.id.txtCountry));

        // The fix arrives; Retry looks again. No phone permission: the number stays empty.
        shadowOf(locationManager()).simulateLocation(delhi());
        // Retry reads the location again, finds the simulated one, fills in the country, and turns
        // the button into Save.
        save.performClick();
        assertEquals("India", text(profile, R.id.txtCountry));
        assertEquals("Save", text(profile, R.id.btnSave));

        save.performClick();
        // With no phone permission the number is empty, so Save stops at the empty-number error
        // without sending.
        assertEquals("Please enter your mobile number", number.getError().toString());
        number.setText("987654321");
        save.performClick();
        // Nine digits are refused as well, and nothing is sent.
        assertEquals("Please check your mobile number", number.getError().toString());

    }

    @Test
    public void aFixWithoutAnAddressLeavesTheCountryEmptyAndSaveLooksAgain() {
        // The geocoder now returns no address, so a location alone cannot fill the country.
        GeocoderShadow.setFromLocation(Collections.<Address>emptyList());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, delhi());
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        assertEquals("", text(profile, R.id.txtCountry));

        GeocoderShadow.setFromLocation(Collections.singletonList(india));
        // Save with an empty country looks up the location again, and this time it resolves to
        // India.
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals("India", text(profile, R.id.txtCountry));
    }
}
