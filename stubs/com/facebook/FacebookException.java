// Stand-in for the Facebook SDK (facebook-login 4.x), not the real library. The app only names
// this type (FacebookCallback.onError); the stand-in never raises it.
package com.facebook;

public class FacebookException extends RuntimeException {
}
