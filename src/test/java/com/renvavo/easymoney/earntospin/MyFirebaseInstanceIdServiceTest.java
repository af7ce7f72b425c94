/*
 * Checks that a token refresh logs the current Firebase instance-id token under the
 * MyRefreshedToken tag, as the first entry for that tag.
 */
package com.renvavo.easymoney.earntospin;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {
    @Test
    public void tokenRefreshReadsTheNewToken() {
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("MyRefreshedToken").get(0).msg);
    }
}
