// Stand-in for the Facebook SDK (facebook-login 4.x), not the real library: only the members that
// this app calls, under their real names. The constructor is the stand-in's own: the token carries
// the user that the Graph API stand-in (GraphRequest) answers with.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    final JSONObject graphUser;

    public AccessToken(JSONObject graphUser) {
        this.graphUser = graphUser;
    }

    /**
     * The token of the logged-in user, or null before a login and after LoginManager.logOut().
     */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Held only in memory here; the real SDK also persists the token on the device.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
