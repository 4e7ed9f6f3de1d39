// Stand-in for Google UMP consent (com.google.android.ump): an error of the consent flow.
package com.google.android.ump;

public class FormError {
    private final int errorCode;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
