// Stand-in for the Facebook SDK (facebook-login 4.x), not the real library: only the members that
// this app calls, under their real names.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
