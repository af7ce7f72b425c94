// Stand-in for Google Play services base (play-services-base 16), not the real library: only the
// members that the other stand-ins call, under their real names.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
