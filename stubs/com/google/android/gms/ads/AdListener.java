// Stand-in for AdMob (Play Services Ads): hears when an interstitial closes.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
