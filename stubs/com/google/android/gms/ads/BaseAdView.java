// Stand-in for AdMob (Play Services Ads): an ad view that reaches no network. It logs each load
// with its unit id and shows a plain grey box of its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public abstract class BaseAdView extends View {

    private AdSize mAdSize = AdSize.SMART_BANNER;
    private String mAdUnitId;

    BaseAdView(Context context) {
        super(context);
        setBackgroundColor(0xFFBDBDBD);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdMob", getClass().getSimpleName() + " loaded " + mAdUnitId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = mAdSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (mAdSize.width * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize((int) (mAdSize.height * density), heightMeasureSpec));
    }
}
