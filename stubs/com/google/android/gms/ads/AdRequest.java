// Stand-in for Google Mobile Ads (com.google.android.gms.ads): an ad request; no server ever reads it.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** The code a load answers with when no ad fills the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
