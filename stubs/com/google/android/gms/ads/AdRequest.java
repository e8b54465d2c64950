// Stand-in for AdMob (Play Services Ads): a request that asks no server.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
