/*
 * Drives the ad flow end to end: each test rewrites the JSON config stored under "basanta" with
 * placement strings, relaunches touring, then checks which interstitial was created and shown and
 * which counters AdManager kept in the "dheeman" preferences. Ad loads report back through tasks
 * posted to the main looper, so idle() must run after each launch or load before readiness or
 * display is checked. Clicks and video endings are played through the listeners of the last gms,
 * Facebook or Unity ad made.
 */
package com.PelvoFen.tourwallpaper.beautifulplacewallpaper.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    SharedPreferences prefs;
    /**
     * Activity from the launch in setUp; adManagerRules uses it as the Context for direct
     * AdManager calls.
     */
    touring first;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dheeman", Context.MODE_PRIVATE);
        // Cleared so an ad made by an earlier test cannot satisfy or fail this test's assertions.
        InterstitialAd.last = null;
        com.facebook.ads.InterstitialAd.last = null;
        UnityAds.asked.clear();
        UnityAds.ready.clear();
        UnityAds.shown.clear();
        // The first launch loads the bundled settings and config.
        first = start().get();
    }

    /**
     * Runs every task queued on the main looper, which is where interstitial loads finish.
     */
    static void idle() {
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
    }

    ActivityController<touring> start() {
        // setup() takes the activity through create, start and resume; the idle afterwards lets
        // the launch's posted ad load finish.
        ActivityController<touring> controller = Robolectric.buildActivity(touring.class).setup();
        idle();
        return controller;
    }

    /** A placement string that opens every gate, for the network named by the given setting. */
    String placement(String networkKey, String unit, long extraId) {
        // Fields follow province's order: daily show and click limits of 100, maxNumberOfTimes 0,
        // afterNMinutes 1, groups 1000000, then network, ad unit and extraId. An extraId above 0
        // makes the launch open the vernon notice first, as preAdNoticeGatesTheAd shows.
        return "100,100,0,1,1000000," + prefs.getString(networkKey, "") + "," + unit + "," + extraId;
    }

    /** Stores the given config over the bundled one and launches again. */
    touring launchWith(String first, String second, String aids) {
        // Starts from the config the first launch stored, so only the fields set here differ from
        // the bundled one.
        navroz config = new Gson().fromJson(prefs.getString("basanta", ""), navroz.class);
        config.iteration = 1000000;
        config.nordic = 20;
        config.englewood = 1000;
        // The launch ad's placement goes in westlife21 and the browsing ad's in westlife22; an
        // empty string gives that placement no ad.
        config.westlife21 = first;
        config.westlife22 = second;
        // Null keeps the bundled aids; passing the "vivek" setting switches on debug mode instead.
        if (aids != null) config.aids = aids;
        // commit() writes synchronously, so the launch on the next line reads the new config.
        prefs.edit().putString("basanta", new Gson().toJson(config)).commit();
        return start().get();
    }

    String key(String prefix, String placement) {
        // java.sql.Date prints yyyy-mm-dd; dropping the dashes gives the eight-digit day placed
        // between prefix and placement name, so "dean" and "rule" give "dean", today's eight
        // digits, then "rule".
        return prefix + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + placement;
    }

    @Test
    public void launchAdForEachNetwork() {
        // The stored first-launch config has an empty launch placement, so no interstitial was
        // created.
        assertNull("the bundled config shows no ad", InterstitialAd.last);
        String launch = prefs.getString("foster", "");

        touring activity = launchWith(placement("inbanathan", "unit-1", 0), "", null);
        assertTrue(InterstitialAd.last.isShown());
        // The launch placement's name is the "foster" setting, and one show is counted against it
        // for today.
        assertEquals(1, AdManager.getShownCount(activity, launch));
        assertEquals(1, prefs.getLong(key("dean", prefs.getString("coded", "")), 0));
        assertEquals(0, AdManager.getShownCount(activity, prefs.getString("deals", "")));
        // For the gms interstitial, leaving the app is what counts as a click.
        InterstitialAd.last.getAdListener().onAdLeftApplication();
        assertEquals(1, AdManager.getClickCount(activity, launch));

        activity = launchWith(placement("documented", "unit-2", 0), "", null);
        com.facebook.ads.InterstitialAd facebook = com.facebook.ads.InterstitialAd.last;
        assertTrue(facebook.isShown());
        facebook.getAdListener().onAdClicked(facebook);
        assertEquals(2, AdManager.getClickCount(activity, launch));

        activity = launchWith(placement("pose", "game#video", 0), "", null);
        assertTrue(UnityAds.shown.contains("video"));
        // A skipped Unity video adds no click; only the completed one below raises the count to 3.
        UnityAds.listener.onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        assertEquals(2, AdManager.getClickCount(activity, launch));
        UnityAds.listener.onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
        assertEquals(3, AdManager.getClickCount(activity, launch));

        // A placement that is already ready is shown at once.
        UnityAds.shown.clear();
        launchWith(placement("pose", "game#video", 0), "", null);
        assertEquals(1, UnityAds.shown.size());
    }

    @Test
    public void debugMarkerShowsNoAd() {
        // An aids value equal to the "vivek" setting sets the "murder" debug flag, and then no
        // launch ad is created.
        launchWith(placement("inbanathan", "unit-1", 0), "", prefs.getString("vivek", "x"));
        assertTrue(prefs.getBoolean("murder", false));
        assertNull(InterstitialAd.last);
    }

    @Test
    public void browsingShowsThePreloadedAd() {
        touring activity = launchWith("", placement("inbanathan", "unit-3", 0), null);
        Gallery gallery = (Gallery) activity.findViewById(R.id.weezer);
        // The browsing placement is preloaded at launch, before any gallery item is viewed.
        assertTrue(AdManager.isAdReady(activity));
        // Each getView call stands for an item scrolled to; after 20 the preloaded ad is still
        // held back, and by 26 it has been shown.
        for (int i = 0; i < 20; i++) gallery.getAdapter().getView(0, null, gallery);
        assertFalse(InterstitialAd.last.isShown());
        for (int i = 0; i < 6; i++) gallery.getAdapter().getView(0, null, gallery);
        assertTrue(InterstitialAd.last.isShown());
    }

    @Test
    public void returningPreloadsTheSecondPlacement() {
        launchWith("", placement("inbanathan", "unit-4", 0), null);
        ActivityController<touring> controller = start();
        touring activity = controller.get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.weezer);
        for (int i = 0; i < 26; i++) gallery.getAdapter().getView(0, null, gallery);
        InterstitialAd shown = InterstitialAd.last;
        assertTrue(shown.isShown());
        assertFalse(AdManager.isAdReady(activity));

        // Resuming loads the browsing placement, named by the "deals" setting, into a new
        // interstitial object.
        controller.pause().resume();
        idle();
        assertNotSame(shown, InterstitialAd.last);
        assertEquals(prefs.getString("deals", ""), AdManager.placementName);
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void preAdNoticeGatesTheAd() {
        touring activity = launchWith(placement("inbanathan", "unit-5", 1500), "", null);
        Intent notice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(vernon.class.getName(), notice.getComponent().getClassName());
        // The started intent is only recorded, so the notice activity is built from it here.
        ActivityController<vernon> controller = Robolectric.buildActivity(vernon.class, notice).setup();
        assertEquals(prefs.getString("fossil", ""), text(controller.get()));
        // The notice finishes between 1400 and 1500 ms, matching the 1500 passed from extraId
        // through the "insects" extra.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(controller.get().isFinishing());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(controller.get().isFinishing());
        assertFalse(InterstitialAd.last.isShown());
        // The result is not delivered back on its own, so it is handed to touring here; RESULT_OK
        // lets the ad show.
        shadowOf(activity).receiveResult(notice, shadowOf(controller.get()).getResultCode(), null);
        assertTrue(InterstitialAd.last.isShown());

        activity = launchWith(placement("inbanathan", "unit-5", 1500), "", null);
        notice = shadowOf(activity).getNextStartedActivityForResult().intent;
        vernon closed = Robolectric.buildActivity(vernon.class, notice).setup().get();
        // Backing out finishes the notice before its delayed task, which then skips setResult, so
        // the default RESULT_CANCELED comes back.
        closed.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        shadowOf(activity).receiveResult(notice, shadowOf(closed).getResultCode(), null);
        assertFalse(InterstitialAd.last.isShown());
    }

    static String text(Activity activity) {
        // vernon sets a bare TextView as its content view, so it is the first child of the
        // android.R.id.content frame.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void adManagerRules() {
        touring activity = first;
        // The javadoc's example: maxNumberOfTimes 3, afterNMinutes 2, groups 5.
        prefs.edit().putLong("secondedrule", 4).commit();
        // "seconded" plus the placement name holds the rule's state; starting from 4, seven calls
        // give true only on the fourth and sixth.
        boolean[] expected = {false, false, false, true, false, true, false};
        for (boolean show : expected) {
            assertEquals(show, AdManager.shouldShowAd(activity, "rule", 3L, 2L, 5L));
        }
        prefs.edit().putLong("secondedrule", 5).commit();
        assertFalse("seconded must stay below groups", AdManager.shouldShowAd(activity, "rule", 3L, 2L, 5L));

        // Daily counters are per placement and per day.
        prefs.edit().putLong("dean19990101rule", 7).putLong(key("dean", "other"), 2).commit();
        // A counter stored under a past day is ignored, while today's counter for "other" is read
        // back.
        assertEquals(0, AdManager.getShownCount(activity, "rule"));
        assertEquals(2, AdManager.getShownCount(activity, "other"));

        // A preloaded ad is ready only once loaded, and only for the activity class that loaded it.
        AdManager.setAdNetwork(prefs.getString("inbanathan", ""));
        AdManager.loadAd("unit-6", activity, "rule");
        // loadAd only starts the load; the ad is ready once idle() runs the posted result.
        assertFalse(AdManager.isAdReady(activity));
        idle();
        assertTrue(AdManager.isAdReady(activity));
        // Readiness is tied to the activity class that loaded it.
        assertFalse(AdManager.isAdReady(Robolectric.buildActivity(ridiculous.class).setup().get()));

        // An unknown network loads nothing and, in debug, says so.
        InterstitialAd.last = null;
        // With the "murder" debug flag on, an unknown network toasts the "winner" message.
        prefs.edit().putBoolean("murder", true).commit();
        AdManager.setAdNetwork("nowhere");
        AdManager.loadAd("unit-7", activity, "rule");
        idle();
        assertNull(InterstitialAd.last);
        assertEquals(prefs.getString("winner", ""), ShadowToast.getTextOfLatestToast());
    }
}
