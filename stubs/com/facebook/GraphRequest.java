// Stand-in for the Facebook SDK (facebook-login 4.x), not the real library: only the members that
// this app calls, under their real names.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A "me" request answers, on the main thread, with the user behind the access token: only the
 * fields named in the "fields" parameter, plus "id", as the Graph API does.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The reply comes from the token's user and is posted to the main thread; the real method
     * returns a task, this one returns nothing.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                String fields = "," + parameters.getString("fields", "id,name").replace(" ", "") + ",id,";
                try {
                    Iterator<String> keys = accessToken.graphUser.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (fields.contains("," + key + ",")) me.put(key, accessToken.graphUser.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Here the response is always empty, never an error.
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
