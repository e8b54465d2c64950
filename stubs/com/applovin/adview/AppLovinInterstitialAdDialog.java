// Stand-in for the AppLovin SDK: an interstitial dialog that only logs that it was shown.
package com.applovin.adview;

import android.util.Log;

public class AppLovinInterstitialAdDialog {

    public void show() {
        Log.i("AppLovin", "interstitial dialog shown");
    }
}
