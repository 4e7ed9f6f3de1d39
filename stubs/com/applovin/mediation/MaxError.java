// Stand-in for AppLovin MAX (com.applovin.mediation): the error a failed load reports.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public interface MaxError {
    int getCode();

    String getMessage();

    /** The stand-in's only answer: no ad fills the request (code 204, as MAX reports it). */
    MaxError NO_FILL = new MaxError() {
        @Override
        public int getCode() {
            return 204;
        }

        @Override
        public String getMessage() {
            return "No fill";
        }
    };

    /** Runs a failure callback on the main thread, where MAX delivers its callbacks. */
    static void post(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }
}
