// Stand-in for Google Mobile Ads (com.google.android.gms.ads): an error with its code and message.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message) {
    }
}
