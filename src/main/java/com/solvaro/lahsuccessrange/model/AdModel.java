/*
 * Holds one mutable ad id string, plus three shared constant names for banner, interstitial and
 * native ads.
 */
package com.solvaro.lahsuccessrange.model;

public class AdModel {
    public String id;
    public static final String BANNER_AD="BannerAdId";
    public static final String INTERSTITIAL_AD="InterstitialAdId";
    public static final String NATIVE_AD="NativeAdId";
}
