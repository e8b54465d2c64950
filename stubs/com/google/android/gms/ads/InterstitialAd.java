// Stand-in for AdMob (Play Services Ads): an interstitial that reaches no network. It counts as
// loaded once loadAd was called; show() shows nothing and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener = new AdListener();
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
        Log.i("AdMob", "InterstitialAd loaded " + mAdUnitId);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Log.i("AdMob", "InterstitialAd shown " + mAdUnitId);
        mAdListener.onAdClosed();
    }
}
