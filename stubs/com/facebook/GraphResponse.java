// Stand-in for the Facebook SDK (facebook-login 4.x), not the real library. The app only receives
// this type (GraphRequest.GraphJSONObjectCallback); no member of it is called.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
