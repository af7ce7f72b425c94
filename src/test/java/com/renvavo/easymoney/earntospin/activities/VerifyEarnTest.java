/*
 * Tests referral code checking. The user's own code is stored as LoginWith stores it, another code
 * is typed into txtEnterCode, and Verify is pressed. Then the result dialog's title and message
 * are checked. verify notes the latest dialog before the click and waits for a different one that
 * has a title, so the untitled loading dialog and an earlier result are both passed over. The
 * cases are a first credit of 50 coins, a repeat after local data loss that pays nothing new, and
 * codes refused either on the device or by the server.
 */
package com.renvavo.easymoney.earntospin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.TestBackend;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyEarnTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String code(String token) {
        // Reads the account's own referral code from the backend.
        return TestBackend.get().describe(token).get("referral_code").getAsString();
    }

    /** The user's own code stored, as LoginWith stores it. */
    private VerifyEarn open(String token) {
        PreferenceStore.setReferralCode(app, code(token));
        return Robolectric.buildActivity(VerifyEarn.class).setup().get();
    }

    private static Dialog verify(VerifyEarn screen, String code) throws Exception {
        // The dialog shown before the click is kept, so an earlier result dialog cannot end the
        // wait.
        Dialog before = getLatestDialog();
        ((EditText) screen.findViewById(R.id.txtEnterCode)).setText(code);
        screen.findViewById(R.id.btnVerify).performClick();
        // The dialog must both be new and have a lblTitle, which skips the untitled loading
        // dialog.
        TestBackend.idleUntil(() -> getLatestDialog() != before && getLatestDialog().findViewById(R.id.lblTitle) != null);
        return getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void parentCodeIsVerifiedAndCreditedOnce() throws Exception {
        // A second session made only on the backend supplies a parent's code that differs from the
        // signed-in child's own.
        String parentCode = code(TestBackend.get().newSession("google", "i7-verify-parent"));
        String token = TestBackend.signIn(app, "i7-verify-child");
        VerifyEarn screen = open(token);
        Dialog dialog = verify(screen, parentCode);
        assertEquals("Congratulations!", text(dialog, R.id.lblTitle));
        assertTrue(text(dialog, R.id.lblMessage).endsWith("You get 50 coin"));
        // A successful check stores the verified flag on the device.
        assertTrue(PreferenceStore.getIsVerify(app));
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(screen.isFinishing());
        // The backend records the parent's code on the child's account.
        assertEquals(parentCode, TestBackend.get().describe(token).get("parent_referral_code").getAsString());

        // Again after the app's data was lost: code 2, stored as verified, OK leaves, no new coins.
        PreferenceStore.setIsVerify(app, false);
        screen = open(token);
        dialog = verify(screen, parentCode);
        assertEquals("You are already verified your team", text(dialog, R.id.lblMessage));
        assertTrue(PreferenceStore.getIsVerify(app));
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(screen.isFinishing());
        // The bonus is still 50 after two verifications, so the second credited nothing.
        assertEquals(50, TestBackend.get().describe(token).get("bonus").getAsInt());
    }

    @Test
    public void emptyOwnAndUnknownCodesAreRefused() throws Exception {
        VerifyEarn screen = open(TestBackend.signIn(app, "i7-verify-refused"));
        EditText code = screen.findViewById(R.id.txtEnterCode);
        code.setText("  ");
        screen.findViewById(R.id.btnVerify).performClick();
        // A code of only spaces is refused as empty.
        assertEquals("Please enter your code", code.getError().toString());
        code.setText(PreferenceStore.getReferralCode(app));
        screen.findViewById(R.id.btnVerify).performClick();
        // The user's own stored code is refused on the device.
        assertEquals("Please do not enter your code", code.getError().toString());
        // No dialog at all means neither refused code reached the server.
        assertNull(getLatestDialog()); // nothing was sent

        // Code 0: the server's message, and OK stays for another try.
        Dialog dialog = verify(screen, "NO-SUCH-CODE");
        assertEquals("Invalid referral code", text(dialog, R.id.lblMessage));
        dialog.findViewById(R.id.btnOk).performClick();
        // After a code the server rejects, OK leaves the screen open and the device is still not
        // marked verified.
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceStore.getIsVerify(app));
    }
}
