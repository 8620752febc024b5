// Stand-in for the ad SDK's AdRequest: an empty request that the stand-in ad views accept.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
