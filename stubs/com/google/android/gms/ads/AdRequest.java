// Stand-in for the Google Mobile Ads SDK (play-services-ads 17), not the real library: only the
// members that this app calls, under their real names.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
