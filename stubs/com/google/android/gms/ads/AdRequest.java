// Stand-in for the ad SDK's AdRequest: ads are not served in this build. Only what Utility/AdMobs calls.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
