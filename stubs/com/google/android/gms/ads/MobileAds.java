// Stand-in for the ad SDK's MobileAds: no network, no ad content; it only logs the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    static final String TAG = "AdsStandIn";

    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "initialized with " + applicationCode);
    }
}
