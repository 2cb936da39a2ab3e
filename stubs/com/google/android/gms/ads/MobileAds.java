// Stand-in for the ad SDK's entry point: ads are not served in this build. Only what
// Utility/AdMobs calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
