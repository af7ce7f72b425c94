// Stand-in for Google Play services base (play-services-base 16), not the real library. The app
// only names this type (GoogleApiClient.OnConnectionFailedListener); no member of it is called.
package com.google.android.gms.common;

public final class ConnectionResult {
}
