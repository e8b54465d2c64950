/*
 * Drives MainActivity under Robolectric against the in-process Firebase tree and reads what the
 * activity shows and logs. Each test may seed database nodes before start(), which builds the
 * activity and drains the main looper so posted single-value reads are delivered. It then clicks
 * buttons and checks the heading and message views, the single child in the ad slot and the AdMob
 * and AppLovin log lines. The database tree and the ImageLoader singleton outlive each test, which
 * is why they are reset before and after it.
 */
package com.solvaro.lahsuccessrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvaro.lahsuccessrange.model.AdModel;
import com.solvaro.lahsuccessrange.model.DataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Seven screen nodes in screen order; the final screen has no entry in HEADINGS, so the index
     * of the final screen here is 6.
     */
    private static final String[] TEXT_NODES = {DataModel.HOW_TO_USE_SCREEN, DataModel.PART_1_SCREEN,
            DataModel.PART_2_SCREEN, DataModel.PART_3_SCREEN, DataModel.SCREENSHOT_SCREEN,
            DataModel.END_NOTE_SCREEN, DataModel.FINAL_SCREEN};
    private static final String[] AD_NODES = {AdModel.BANNER_AD, AdModel.INTERSTITIAL_AD, AdModel.NATIVE_AD};
    /**
     * Layout headings for screens 0 to 5; the tests expect these whenever the database gives no
     * heading.
     */
    private static final String[] HEADINGS = {"How to use", "Part 1", "Part 2", "Part 3", "Screenshots", "End note"};

    private final DatabaseReference mDb = FirebaseDatabase.getInstance().getReference();

    /** The database tree outlives each test: every test starts with no nodes. */
    @Before
    public void clearDatabase() {
        for (String key : TEXT_NODES) {
            // setValue(null) stores a JSON null, which DataSnapshot.exists() reports as absent, so
            // the activity sees every node as missing.
            mDb.child(key).setValue(null);
        }
        for (String key : AD_NODES) {
            mDb.child(key).setValue(null);
        }
    }

    @After
    public void releaseImageLoader() {
        // Destroying the singleton lets the next test's activity configure the loader from
        // scratch.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void startShowsStartImageAndNativeAd() throws Exception {
        MainActivity activity = start();

        awaitImage(activity.findViewById(R.id.btn_start));
        assertAd(activity, NativeExpressAdView.class, "default-native-unit");
    }

    @Test
    public void buttonsMoveThroughTheScreens() {
        MainActivity activity = start();
        click(activity, R.id.btn_start);
        // Prev on the first screen is expected to leave it unchanged.
        click(activity, R.id.btn_prev);
        assertText(activity, R.id.txt_heading, HEADINGS[0]);

        for (int i = 1; i < HEADINGS.length; i++) {
            click(activity, R.id.btn_next);
            assertText(activity, R.id.txt_heading, HEADINGS[i]);
            assertAd(activity, AdView.class, "default-banner-unit");
        }
        // One click past "End note" reaches the final screen, which carries only a message and a
        // native ad.
        click(activity, R.id.btn_next);
        assertText(activity, R.id.txt_message, "Final");
        assertAd(activity, NativeExpressAdView.class, "default-native-unit");

        click(activity, R.id.btn_home);
        assertText(activity, R.id.txt_heading, HEADINGS[0]);
    }

    @Test
    public void databaseTextsReplaceTheLayoutTexts() {
        for (int i = 0; i < TEXT_NODES.length; i++) {
            // Seeded before start() so the activity's first reads find them.
            mDb.child(TEXT_NODES[i]).setValue(text("Heading " + i, "Message " + i));
        }
        // An empty heading is expected to keep the layout text, so screen 2 still shows "Part 2"
        // while its message comes from the database.
        mDb.child(DataModel.PART_2_SCREEN).setValue(text("", "Message 2"));

        MainActivity activity = start();
        click(activity, R.id.btn_start);
        for (int i = 0; i < HEADINGS.length; i++) {
            assertText(activity, R.id.txt_heading, i == 2 ? HEADINGS[2] : "Heading " + i);
            // The screenshot screen (index 4) has its message left unchecked.
            if (i != 4) {
                assertText(activity, R.id.txt_message, "Message " + i);
            }
            click(activity, R.id.btn_next);
        }
        // After six clicks the loop ends on the final screen, node index 6.
        assertText(activity, R.id.txt_message, "Message 6");
    }

    @Test
    public void missingNodesAreCreatedEmpty() {
        start();

        for (String key : AD_NODES) {
            // The before-method nulled these nodes, so an empty id here means the activity wrote
            // an empty model back; a null read would fail with a NullPointerException instead.
            assertEquals("", read(key, AdModel.class).id);
        }
        for (String key : TEXT_NODES) {
            DataModel dataModel = read(key, DataModel.class);
            assertEquals("", dataModel.heading);
            assertEquals("", dataModel.message);
        }
    }

    @Test
    public void databaseAdIdsReplaceTheDefaults() {
        mDb.child(AdModel.BANNER_AD).setValue(ad("remote-banner"));
        mDb.child(AdModel.NATIVE_AD).setValue(ad("remote-native"));
        mDb.child(AdModel.INTERSTITIAL_AD).setValue(ad("remote-interstitial"));

        MainActivity activity = start();
        assertAd(activity, NativeExpressAdView.class, "remote-native");

        click(activity, R.id.btn_start);
        assertAd(activity, AdView.class, "remote-banner");
        // Moving off the start screen is expected to show an interstitial with the database id.
        assertTrue(messages("AdMob").contains("InterstitialAd shown remote-interstitial"));
    }

    @Test
    public void screenshotScreensShowTheirImages() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.btn_start);
        // Four clicks from "How to use" land on index 4, the screenshot screen.
        for (int i = 1; i < 5; i++) {
            click(activity, R.id.btn_next);
        }
        awaitImage(activity.findViewById(R.id.img_1));
        awaitImage(activity.findViewById(R.id.img_2));
        assertInWindow(activity, R.id.adView);

        // The next screen, "End note", also has an image in img_1.
        click(activity, R.id.btn_next);
        awaitImage(activity.findViewById(R.id.img_1));
    }

    @Test
    public void rateOpensTheStoreOrItsWebPage() {
        MainActivity activity = start();
        click(activity, R.id.btn_start);
        // Six clicks reach the final screen, where the rate button sits.
        for (int i = 1; i < 7; i++) {
            click(activity, R.id.btn_next);
        }

        click(activity, R.id.btn_rate);
        Intent market = shadowOf(activity).getNextStartedActivity();
        // No activity resolves a market: URI here, but with activity checking off the intent is
        // still recorded as started.
        assertEquals(Uri.parse("market://details?id=com.solvaro.lahsuccessrange"), market.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, market.getFlags());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.solvaro.lahsuccessrange"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checking on, starting the unresolvable market intent throws
        // ActivityNotFoundException, and the second click is expected to open the web page, which
        // now resolves.
        shadowOf(activity.getApplication()).checkActivities(true);

        click(activity, R.id.btn_rate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void moveShowsInterstitialThenAppLovinOneSecondLater() {
        MainActivity activity = start();
        click(activity, R.id.btn_start);

        assertTrue(messages("AdMob").contains("InterstitialAd shown default-interstitial-unit"));
        assertTrue(messages("AppLovin").isEmpty());
        // Advancing the clock by one second runs the delayed AppLovin call; the exact list also
        // rules out the dialog's "interstitial dialog shown" line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("interstitial shown"), messages("AppLovin"));
    }

    /** Waits for Universal Image Loader's threads, then for the image to be set on the main looper. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round runs tasks the loader
        // threads posted to the main looper.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work such as the database's single-value callbacks, which never arrive
        // inside the call that asks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void assertText(MainActivity activity, int id, String text) {
        assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
    }

    private static void assertAd(MainActivity activity, Class<? extends View> type, String adUnitId) {
        LinearLayout slot = activity.findViewById(R.id.adView);
        // Exactly one child, so an ad left over from an earlier screen fails the test.
        assertEquals(1, slot.getChildCount());
        assertTrue(type.isInstance(slot.getChildAt(0)));
        List<String> logs = messages("AdMob");
        // Only the newest AdMob line counts: BaseAdView.loadAd logs "<class> loaded <unit id>", so
        // an earlier load of the right ad does not pass.
        assertEquals(type.getSimpleName() + " loaded " + adUnitId, logs.get(logs.size() - 1));
    }

    /** The view is laid out with a height and ends inside the window. */
    private static void assertInWindow(MainActivity activity, int id) {
        // Lets pending layout passes run so height and position are current.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(id);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        assertTrue(view.getHeight() > 0);
        // For example a view at y 1700 with height 100 passes in a window 1800 high but fails in
        // one 1790 high.
        assertTrue(location[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Reads a node the way the activity does, through a single-value listener.
     */
    private <T> T read(String key, Class<T> type) {
        final List<DataSnapshot> snapshots = new ArrayList<>();
        mDb.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshots.add(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener only runs once the main looper is drained; if it never ran, get(0) throws.
        shadowOf(Looper.getMainLooper()).idle();
        return snapshots.get(0).getValue(type);
    }

    /**
     * Builds a model whose public fields Gson writes as the node's heading and message.
     */
    private static DataModel text(String heading, String message) {
        DataModel dataModel = new DataModel();
        dataModel.heading = heading;
        dataModel.message = message;
        return dataModel;
    }

    private static AdModel ad(String id) {
        AdModel adModel = new AdModel();
        adModel.id = id;
        return adModel;
    }
}
