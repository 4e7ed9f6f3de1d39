package com.onesignal;

/**
 * The app's record of the user's ad consent: 2 once the user has consented. Nothing sets it yet.
 * It is not part of the OneSignal SDK.
 */
public final class ErrorReporter {
    public static long consentState = 0L;

    private ErrorReporter() {
    }
}
