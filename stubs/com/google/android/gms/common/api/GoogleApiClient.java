// Stand-in for Google Play services base (play-services-base 16), not the real library: only the
// members that this app calls, under their real names.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
