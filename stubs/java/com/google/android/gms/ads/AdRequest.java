// Stand-in for AdMob's AdRequest (see AdView): carries nothing, as the app adds nothing to it.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
