/*
 * Drives the redeem screen against the test backend. Each test signs in an account, sets its coin
 * balance and stores the plan in the static field SelectedRedeem reads on creation. It then types
 * a contact and taps Transfer. Field errors are read straight from the input, while a successful
 * redeem is recognised by the dialog holding the Rate Us button and confirmed through the
 * backend's recorded request and balance. Because open writes a static field, the plan must be
 * written before each activity is built, and the last plan written is the one used.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.model.PlanItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectedRedeemTest {
    Application app = RuntimeEnvironment.getApplication();

    /** SelectedRedeem for a plan as the server sends it. */
    static SelectedRedeem open(String plan) {
        // The plan has to be in place before the build, because setup() runs onCreate, which reads
        // redeemInfo. Gson's fromJson accepts this lenient JSON with unquoted keys and single
        // quotes.
        SelectedRedeem.redeemInfo = new Gson().fromJson(plan, PlanItem.class);
        return Robolectric.buildActivity(SelectedRedeem.class).setup().get();
    }

    /** Types the contact, taps Transfer and returns the field's error. */
    static String transfer(SelectedRedeem screen, String contact) {
        EditText field = screen.findViewById(R.id.txtMobileNumber);
        field.setText(contact);
        screen.findViewById(R.id.btnTransfer).performClick();
        // A null result means the click passed the screen's own checks, so the request went on to
        // the server.
        return field.getError() == null ? null : field.getError().toString();
    }

    /** The success dialog once shown (the loading dialog is a dialog too). */
    static Dialog successDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog also records the loading dialog, so only a dialog that is still showing
            // and contains btnRateUs counts; null means none has appeared yet.
            if (d.isShowing() && d.findViewById(R.id.btnRateUs) != null) return d;
        }
        return null;
    }

    static JsonObject firstRequest(String token) {
        // Only entry 0 is read, so callers expect exactly the one redeem request their test made.
        return TestBackend.get().describe(token).getAsJsonArray("redeem_requests").get(0).getAsJsonObject();
    }

    @Test
    public void tenDigitMobileRedeemIsRecordedAndRateUsOpensTheStorePage() throws Exception {
        String token = TestBackend.signIn(app, "redeem-mobile");
        TestBackend.get().setBalance(token, 5000);
        SelectedRedeem screen = open("{plan_id:2,type:'paytm',country:'india',amount:50,coin:'4500'}");
        assertEquals("Please enter your mobile number", transfer(screen, "  "));
        assertEquals("Please check your mobile number", transfer(screen, "98765"));
        // The field keeps no more than 10 digits.
        transfer(screen, "987654321099");

        // The request completes off the main thread, so the test polls for the success dialog
        // instead of asserting right after the click.
        TestBackend.idleUntil(() -> successDialog() != null);
        assertEquals("9876543210", firstRequest(token).get("mobile_no").getAsString());
        // The balance of 5000 minus the plan's 4500 coins leaves 500.
        assertEquals(500, TestBackend.get().describe(token).get("balance").getAsInt());
        successDialog().findViewById(R.id.btnRateUs).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void othersPlanTakesAnEmailAndTheServerRefusesAPlanAboveTheBalance() throws Exception {
        String token = TestBackend.signIn(app, "redeem-email");
        TestBackend.get().setBalance(token, 1000);
        SelectedRedeem screen = open("{plan_id:5,type:'Paypal',country:'others',amount:1,coin:'1500'}");
        EditText email = screen.findViewById(R.id.txtMobileNumber);
        // A plan whose country is 'others' turns the same txtMobileNumber field into an email
        // field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        assertEquals("Please enter your email address", transfer(screen, ""));
        assertEquals("Please check your email address", transfer(screen, "user@mail"));

        // A well-formed address gets no field error, so the refusal that follows comes from the
        // server: a balance of 1000 is below the plan's 1500 coins.
        assertNull(transfer(screen, "user@mail.com"));
        TestBackend.idleUntil(() -> "You do not have enough coins for this plan".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(successDialog());
        // A refused redeem leaves no request on record.
        assertEquals(0, TestBackend.get().describe(token).getAsJsonArray("redeem_requests").size());

        // A balance of 2000 covers the 1500 plan, and the same screen can send again after the
        // refusal.
        TestBackend.get().setBalance(token, 2000);
        transfer(screen, "user@mail.com");
        TestBackend.idleUntil(() -> successDialog() != null);
        assertEquals("user@mail.com", firstRequest(token).get("email_id").getAsString());
    }
}
