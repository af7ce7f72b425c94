/*
 * Shows the device's country, found by reverse-geocoding the GPS position, and a mobile number
 * filled in from telephony when a phone permission is granted, then posts the unique id, country
 * and number as JSON to the profile endpoint. onCreate binds the views, loads a banner ad and
 * calls loadLocation. The save button retries the location lookup, flags a bad number, or calls
 * submitProfile. The country sent is the static countryName that loadLocation sets, not the text
 * in txtCountry. A response with a true flag finishes this screen and opens MainActivity.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.GpsTracker;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.txtCountry)
    TextView txtCountry;
    @BindView(R.id.txtMobileNumber)
    TextView txtMobileNumber;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;

    /**
     * Set in onCreate before loadLocation runs, because GpsTracker, Geocoder and the network
     * helpers all take it.
     */
    Context context;
    GpsTracker gpsTracker;
    /**
     * Overwritten from the tracker on each loadLocation call; a longitude of 0 is taken to mean
     * there is no fix yet.
     */
    public double latitude = 0;
    public double longitude = 0;

    /**
     * These are static, so they are shared by every instance and outlive this activity within the
     * process; only the no-fix branch of loadLocation resets them.
     */
    static String addressLine = "";
    static String locality = "";
    static String adminArea = "";
    static String countryName = "";
    static String postalCode = "";

    /**
     * Builds a fresh tracker and reads its position; with a fix it geocodes one address, fills the
     * country and phone views and labels the button Save, otherwise it asks for a location and
     * labels the button Retry.
     */
    public void loadLocation() {
        gpsTracker = new GpsTracker(context);
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();
        // Only longitude is tested, so a position with latitude set and longitude exactly 0 goes
        // to the retry branch.
        if (longitude != 0) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses;
            try {
                // At most one result is requested, so index 0 is the only address; an empty list
                // throws IndexOutOfBoundsException, which the catch below handles.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                addressLine = addresses.get(0).getAddressLine(0);
                locality = addresses.get(0).getLocality();
                adminArea = addresses.get(0).getAdminArea();
                countryName = addresses.get(0).getCountryName();
                postalCode = addresses.get(0).getPostalCode();
                txtCountry.setText(countryName);
                // Clearing the Retry label makes onClick validate and submit instead of looking up
                // the location again.
                btnSave.setText("Save");
                if ("india".equalsIgnoreCase(countryName)) {
                    // Caps input at 10 characters for India, the same length onClick requires
                    // before submitting.
                    txtMobileNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                }
                TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // Either permission is enough to read the line number.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    String mPhoneNumber = tMgr.getLine1Number();
                    txtMobileNumber.setText(mPhoneNumber);
                } else {
                    // The number stays empty for now; the user can type it, or a later
                    // loadLocation call can fill it once permission is given.
                    GetServices.requestPhoneStatePermissions(this);
                }
            } catch (IOException | IndexOutOfBoundsException e) {
                // On a geocoder I/O failure or an empty result the fields keep their earlier values
                // and the button label is not changed.
                e.printStackTrace();
            }
        } else {
            // Blanking the fields stops an earlier country from being submitted; the Retry label
            // sends the next click back to loadLocation.
            gpsTracker.requestLocation();
            addressLine = "";
            locality = "";
            adminArea = "";
            countryName = "";
            postalCode = "";
            btnSave.setText("Retry");
        }
    }

    /**
     * Does nothing when no network is available; otherwise posts the JSON body and handles the
     * reply in the callbacks below.
     */
    public void submitProfile() {
        if (GetServices.isNetworkAvailable(context)) {
            JSONObject params = new JSONObject();
            StringEntity entityPost = null;
            try {
                params.put("unique_id", PreferenceStore.getUniqueID(context));
                params.put("country", countryName);
                params.put("mobile_no", txtMobileNumber.getText().toString().trim());
                entityPost = new StringEntity(params.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClientProvider.getClient(context, false).post(context, GetServices.userProfileUrl, entityPost, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opens when the request starts and closes in onFinish,
                    // which runs after both success and failure.
                    GetServices.showLoadingDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.dismissLoadingDialog();
                }

                // Called when the failure body is not JSON; the overload below handles a JSON
                // error body, and both show the same toast.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    GetServices.showToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response != null) {
                            // A missing "flag" or "message" key throws JSONException, which is
                            // only printed, so the screen stays as it is.
                            if (response.getBoolean("flag")) {
                                finish();
                                GetServices.openActivity(context, MainActivity.class);
                                overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                            } else {
                                GetServices.showToast(context, response.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // loadLocation writes to the views.
        setContentView(R.layout.user_profile);
        ButterKnife.bind(this);
        context = this;
        gpsTracker = new GpsTracker(context);
        btnSave.setOnClickListener(this);
        GetServices.loadBannerAd(context, AdLinear, PreferenceStore.getBannerOne(context), btnBanner);
        loadLocation();
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Checks run in order: a Retry label or an empty country leads to another location lookup,
     * then an empty number, then the India length rule; for example, country India with "98765" (5
     * digits) gets an error and nothing is sent.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSave) {
            if (btnSave.getText().toString().equalsIgnoreCase("Retry")) {
                loadLocation();
            } else if (TextUtils.isEmpty(txtCountry.getText().toString().trim())) {
                loadLocation();
            } else if (TextUtils.isEmpty(txtMobileNumber.getText().toString().trim())) {
                txtMobileNumber.setError("Please enter your mobile number");
            } else if ("india".equalsIgnoreCase(countryName) && txtMobileNumber.getText().toString().trim().length() != 10) {
                txtMobileNumber.setError("Please check your mobile number");
            } else {
                submitProfile();
            }
        }
    }
}
