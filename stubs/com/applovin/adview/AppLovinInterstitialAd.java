// Stand-in for the AppLovin SDK: an interstitial is ready once the SDK is initialised, and showing
// one only logs it.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.getInstance(context) != null;
    }

    public static void show(Context context) {
        Log.i("AppLovin", "interstitial shown");
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
