/*
 * Runs a seven-step walkthrough inside one activity: index 0 is the start layout, and each click
 * changes an index and swaps the whole content view to one of the screens inflated at startup.
 * Screen texts and ad unit ids start from local resources. One-shot reads of ten Firebase Realtime
 * Database nodes then overwrite them, and all of those reads land in the single onDataChange
 * callback. Every screen change tries to show a loaded interstitial, queues a fresh one and
 * rebuilds the ad container. The middle screens get a smart banner, while the start and final
 * screens get a native express ad.
 */
package com.solvaro.lahsuccessrange;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvaro.lahsuccessrange.model.AdModel;
import com.solvaro.lahsuccessrange.model.DataModel;

/**
 * One instance serves as the listener for every button and for every database read, so both
 * callbacks tell events apart by view id or snapshot key.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ValueEventListener {

    /**
     * Index 0 is the layout set in onCreate and has no case in showCurrentScreen.
     */
    private static final int DEFAULT_INDEX = 0;
    /**
     * The final screen; together with index 0 it gets the native ad instead of a banner in
     * showBanner.
     */
    private static final int LAST_INDEX = 7;

    private View mFirstView;
    private View mSecondView;
    private View mThirdView;
    private View mFourthView;
    private View mFifthView;
    private View mSixthView;
    private View mFinalView;

    /**
     * Only onClick changes this; showCurrentScreen picks the screen from it and showBanner picks
     * the ad type from it.
     */
    private int mViewIndex = DEFAULT_INDEX;

    private InterstitialAd mInterstitialAd;
    /**
     * The three ids start from string resources and may later be replaced by values read in
     * onDataChange.
     */
    private String mBannerAdId;
    private String mInterstitialAdId;
    private String mNativeAdId;
    private DatabaseReference mDbRef;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

        // The ids must be read before newInterstitialAd and showBanner run below, because both use
        // them.
        mBannerAdId = getString(R.string.banner_ad_unit_id);
        mInterstitialAdId = getString(R.string.interstitial_ad_unit_id);
        mNativeAdId = getString(R.string.native_ad_unit_id);

        // The ImageLoader singleton must be initialised before any displayImage call, both the one
        // just below and those in initViews.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .build();

        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);

        ImageButton imgStart = findViewById(R.id.btn_start);
        mImageLoader.displayImage("drawable://" + R.drawable.img_start, imgStart);

        findViewById(R.id.btn_start).setOnClickListener(this);

        // initViews uses mImageLoader, so it has to come after the init call above.
        initViews();
        initFirebase();

        // Created and loaded at startup so an ad may already be ready by the first Next click.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        // mViewIndex is still 0 here, so this puts a native ad into the start layout's container.
        showBanner();

        AppLovinSdk.initializeSdk(this);
    }

    private void initFirebase() {
        mDbRef = FirebaseDatabase.getInstance().getReference();

        // Each registration calls onDataChange once for its node. Replies can arrive in any order,
        // and the snapshot key is what identifies them.
        mDbRef.child("HowToUseDetail").addListenerForSingleValueEvent(this);
        mDbRef.child("Part1Detail").addListenerForSingleValueEvent(this);
        mDbRef.child("Part2Detail").addListenerForSingleValueEvent(this);
        mDbRef.child("Part3Detail").addListenerForSingleValueEvent(this);
        mDbRef.child("ScreenshotDetail").addListenerForSingleValueEvent(this);
        mDbRef.child("EndNoteDetail").addListenerForSingleValueEvent(this);
        mDbRef.child("FinalDetail").addListenerForSingleValueEvent(this);
        // The ad id nodes can replace the resource ids after startup; onDataChange then reloads
        // the affected ad.
        mDbRef.child("BannerAdId").addListenerForSingleValueEvent(this);
        mDbRef.child("InterstitialAdId").addListenerForSingleValueEvent(this);
        mDbRef.child("NativeAdId").addListenerForSingleValueEvent(this);
    }

    /**
     * Each screen is inflated once with no parent and kept in a field. Reusing the same views
     * means texts set from the database stay in place across navigation.
     */
    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(this);

        mFirstView = inflater.inflate(R.layout.layout_first_screen, null, false);
        setNavigationButtons(mFirstView);

        mSecondView = inflater.inflate(R.layout.layout_second_screen, null, false);
        setNavigationButtons(mSecondView);

        mThirdView = inflater.inflate(R.layout.layout_third_screen, null, false);
        setNavigationButtons(mThirdView);

        mFourthView = inflater.inflate(R.layout.layout_fourth_screen, null, false);
        setNavigationButtons(mFourthView);

        // The fifth and sixth screens show bundled screenshot images rather than text only.
        mFifthView = inflater.inflate(R.layout.layout_fifth_screen, null, false);

        ImageView img1 = mFifthView.findViewById(R.id.img_1);
        ImageView img2 = mFifthView.findViewById(R.id.img_2);

        mImageLoader.displayImage("drawable://" + R.drawable.img_screenshot_1, img1);
        mImageLoader.displayImage("drawable://" + R.drawable.img_screenshot_2, img2);

        setNavigationButtons(mFifthView);

        mSixthView = inflater.inflate(R.layout.layout_sixth_screen, null, false);

        ImageView img3 = mSixthView.findViewById(R.id.img_1);

        mImageLoader.displayImage("drawable://" + R.drawable.img_screenshot_3, img3);

        setNavigationButtons(mSixthView);

        // The final screen has Home and Rate buttons in place of Prev and Next.
        mFinalView = inflater.inflate(R.layout.layout_final_screen, null, false);

        mFinalView.findViewById(R.id.btn_home).setOnClickListener(this);
        mFinalView.findViewById(R.id.btn_rate).setOnClickListener(this);
    }

    private void setNavigationButtons(View view) {

        // Prev and Next use the same ids on every screen, so onClick handles them the same way
        // whichever screen is shown.
        view.findViewById(R.id.btn_prev).setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    private void showCurrentScreen() {
        // For example, pressing Prev on screen 3 sets the index to 2 and shows mSecondView; an
        // index with no case leaves the current view untouched.
        switch (mViewIndex) {

            case 1:
                setContentView(mFirstView);
                break;

            case 2:
                setContentView(mSecondView);
                break;

            case 3:
                setContentView(mThirdView);
                break;

            case 4:
                setContentView(mFourthView);
                break;

            case 5:
                setContentView(mFifthView);
                break;

            case 6:
                setContentView(mSixthView);
                break;

            case LAST_INDEX:
                setContentView(mFinalView);
                break;

            default:
                break;
        }

        // The ads run after the swap because showBanner looks up the adView container in the newly
        // set layout.
        showInterstitial();
        showBanner();
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(mInterstitialAdId);
        // When this interstitial closes, an AppLovin interstitial follows straight after.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                showApplovinInterstital();
                super.onAdClosed();
            }
        });

        return interstitialAd;
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // A new instance is always created and loaded, whether or not one was shown, so a request
        // still in flight is dropped and restarted with the current id.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    private void showBanner() {

        // The container is found in the current content view. Emptying it first keeps at most one
        // ad in it across repeated calls.
        LinearLayout view = findViewById(R.id.adView);
        view.removeAllViews();

        // Indexes 1 to 6 get a smart banner, while 0 and 7 get a 320 by 220 native ad.
        if (mViewIndex != DEFAULT_INDEX && mViewIndex != LAST_INDEX) {

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(mBannerAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            view.addView(adView);

        } else {

            NativeExpressAdView adView = new NativeExpressAdView(this);
            adView.setAdSize(new AdSize(320, 220));
            adView.setAdUnitId(mNativeAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            view.addView(adView);
        }
    }

    private void showApplovinInterstital() {

        // If an ad is ready, it is shown after a 1000 ms delay through a Handler. Otherwise an
        // interstitial dialog is created and shown at once.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            AppLovinInterstitialAd.show(MainActivity.this);
                        }
                    },
                    1000);
        } else {

            AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
            dialog.show();
        }
    }


    private void loadInterstitial() {
        // This loads whatever mInterstitialAd currently holds, so callers assign a fresh instance
        // first.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_start:
            // Start and Next share the forward step; for example, Start moves from 0 to 1.
            case R.id.btn_next:
                mViewIndex++;
                showCurrentScreen();
                break;

            case R.id.btn_prev:

                // Prev stops at 1, so the start layout at index 0 can't be reached again; on
                // screen 1 the click does nothing.
                if (mViewIndex != 1) {
                    mViewIndex--;
                    showCurrentScreen();
                }
                break;

            case R.id.btn_home:
                // Home goes back to screen 1, not to the start layout.
                mViewIndex = 1;
                showCurrentScreen();
                break;

            case R.id.btn_rate:
                openAppRating(this);
                break;

            default:
                break;
        }
    }

    /**
     * Opens the store listing for this app's package name, and does nothing for a null context.
     */
    private void openAppRating(Context context) {

        if (context != null) {

            String packageName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            // API 21 and above also add FLAG_ACTIVITY_NEW_DOCUMENT. NO_HISTORY keeps the store
            // activity out of the back stack on every version.
            if (Build.VERSION.SDK_INT >= 21) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            } else {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }

            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        if (dataSnapshot.exists()) {

            Log.d("Log", dataSnapshot.getKey() + " exists on server!");

            // The snapshot is decoded into both models before its key is checked, because the key
            // decides which of the two is used.
            DataModel dataModel = dataSnapshot.getValue(DataModel.class);
            AdModel adModel = dataSnapshot.getValue(AdModel.class);

            // A null result is replaced by an empty model, so the field checks below need no
            // separate null test.
            if (dataModel == null) {
                dataModel = new DataModel();
            }

            if (adModel == null) {
                adModel = new AdModel();
            }

            switch (dataSnapshot.getKey()) {

                case "HowToUseDetail":

                    // Text is only overwritten when the server value is non-empty, so empty fields
                    // keep the layout's built-in text.
                    if (!TextUtils.isEmpty(dataModel.heading)) {
                        ((TextView) mFirstView.findViewById(R.id.txt_heading)).setText(dataModel.heading);
                    }

                    if (!TextUtils.isEmpty(dataModel.message)) {
                        ((TextView) mFirstView.findViewById(R.id.txt_message)).setText(dataModel.message);
                    }

                    break;

                case "Part1Detail":

                    if (!TextUtils.isEmpty(dataModel.heading)) {
                        ((TextView) mSecondView.findViewById(R.id.txt_heading)).setText(dataModel.heading);
                    }

                    if (!TextUtils.isEmpty(dataModel.message)) {
                        ((TextView) mSecondView.findViewById(R.id.txt_message)).setText(dataModel.message);
                    }

                    break;

                case "Part2Detail":

                    if (!TextUtils.isEmpty(dataModel.heading)) {
                        ((TextView) mThirdView.findViewById(R.id.txt_heading)).setText(dataModel.heading);
                    }

                    if (!TextUtils.isEmpty(dataModel.message)) {
                        ((TextView) mThirdView.findViewById(R.id.txt_message)).setText(dataModel.message);
                    }

                    break;

                case "Part3Detail":

                    if (!TextUtils.isEmpty(dataModel.heading)) {
                        ((TextView) mFourthView.findViewById(R.id.txt_heading)).setText(dataModel.heading);
                    }

                    if (!TextUtils.isEmpty(dataModel.message)) {
                        ((TextView) mFourthView.findViewById(R.id.txt_message)).setText(dataModel.message);
                    }

                    break;

                case "ScreenshotDetail":

                    // The screenshot node only sets a heading, and the final node below only sets
                    // a message.
                    if (!TextUtils.isEmpty(dataModel.heading)) {
                        ((TextView) mFifthView.findViewById(R.id.txt_heading)).setText(dataModel.heading);
                    }

                    break;

                case "EndNoteDetail":

                    if (!TextUtils.isEmpty(dataModel.heading)) {
                        ((TextView) mSixthView.findViewById(R.id.txt_heading)).setText(dataModel.heading);
                    }

                    if (!TextUtils.isEmpty(dataModel.message)) {
                        ((TextView) mSixthView.findViewById(R.id.txt_message)).setText(dataModel.message);
                    }

                    break;

                case "FinalDetail":

                    if (!TextUtils.isEmpty(dataModel.message)) {
                        ((TextView) mFinalView.findViewById(R.id.txt_message)).setText(dataModel.message);
                    }

                    break;

                case "BannerAdId":

                    // A non-empty id replaces the current one and rebuilds the container at once
                    // for the current index.
                    if (!TextUtils.isEmpty(adModel.id)) {
                        mBannerAdId = adModel.id;
                        showBanner();
                    }

                    break;

                case "InterstitialAdId":

                    if (!TextUtils.isEmpty(adModel.id)) {
                        mInterstitialAdId = adModel.id;
                        // If the old interstitial has already loaded, it is shown now; the
                        // replacement is then built with the new id.
                        showInterstitial();
                    }

                    break;

                case "NativeAdId":

                    if (!TextUtils.isEmpty(adModel.id)) {
                        mNativeAdId = adModel.id;
                        showBanner();
                    }

                    break;

                default:
                    break;
            }


        } else {

            // A missing node is created with an empty placeholder of the right shape. Its empty
            // strings are skipped by the non-empty checks on later reads.
            Log.d("Log", dataSnapshot.getKey() + " does not exists on server!");

            switch (dataSnapshot.getKey()) {

                case "BannerAdId":
                case "InterstitialAdId":
                case "NativeAdId":

                    AdModel adModel = new AdModel();
                    adModel.id = "";

                    mDbRef.child(dataSnapshot.getKey()).setValue(adModel);

                    break;

                default:

                    DataModel dataModel = new DataModel();
                    dataModel.heading = "";
                    dataModel.message = "";

                    mDbRef.child(dataSnapshot.getKey()).setValue(dataModel);

                    break;

            }
        }
    }

    /**
     * Failed reads are ignored, so the resource ids and built-in layout texts stay in use.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
