// Stand-in for the AppLovin SDK: it reaches no network; getInstance is null until initializeSdk.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static AppLovinSdk sInstance;

    public static void initializeSdk(Context context) {
        sInstance = new AppLovinSdk();
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }
}
